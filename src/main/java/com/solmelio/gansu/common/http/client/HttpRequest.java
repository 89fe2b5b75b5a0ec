/*
 * Sends one HTTP call over HttpURLConnection and maps the body to a CommonResponse subclass with
 * Gson. Every public call ends in send, which encodes params by method, rejects non-2xx codes and
 * either returns the body text or streams a download. parse then turns that text into a result, so
 * any failure yields a blank object with _success false. The URL is fixed once in the constructor,
 * and requestString and execute append their path to it.
 */
package com.solmelio.gansu.common.http.client;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.client.param.HttpMethod;
import com.solmelio.gansu.common.http.client.param.RequestParam;
import com.solmelio.gansu.common.http.download.core.callback.ProgressListener;
import com.solmelio.gansu.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * One call to one URL; a URL with no scheme is taken under the config's base URL.
 */
public class HttpRequest {
    private static final Gson GSON = new Gson();
    private final String url;

    public HttpRequest(String url, HttpConfig config) {
        // Plain concatenation appends "json/update.json" to the base URL, so the base must end in
        // a slash; anything containing "://" is used as given.
        this.url = url.contains("://") ? url : config.getBaseUrl() + url;
    }

    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    public <T extends CommonResponse> T request(Class<T> clazz, HttpMethod method, Map<String, ?> params) {
        return requestWithParams(clazz, method, params);
    }

    public <T extends CommonResponse> T requestWithParams(Class<T> clazz, HttpMethod method, Map<String, ?> params, RequestParam... files) {
        return parse(clazz, send(url, method, params, files));
    }

    public String requestString(String path, HttpMethod method) {
        return send(url + path, method, null);
    }

    /**
     * Gives 0 when send returned a body and -1 when it returned null; for DOWNLOAD, params carry
     * the target file and the listener.
     */
    public int execute(String path, HttpMethod method, RequestParam... params) {
        return send(url + path, method, null, params) == null ? -1 : 0;
    }

    /**
     * Parse errors are logged and treated like a null body; only text that parses to an object
     * gets _success set.
     */
    public static <T extends CommonResponse> T parse(Class<T> clazz, String json) {
        T result = null;
        try {
            result = GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            Logger.log("HttpRequest " + e);
        }
        // Example: a failed send gives null and fromJson gives null, so this returns an empty
        // instance with _success false and data null.
        if (result == null) return GSON.fromJson("{}", clazz);
        result._success = true;
        return result;
    }

    /**
     * GET and DOWNLOAD send params as the query, POST as a form, POSTFILE as multipart with the
     * extras as files; DOWNLOAD streams into the "file" extra. Gives the body, or null on failure.
     */
    private String send(String url, HttpMethod method, Map<String, ?> params, RequestParam... extra) {
        File file = null;
        // A listener that does nothing, so a DOWNLOAD without a callback still runs.
        ProgressListener listener = (current, total, done) -> { };
        for (RequestParam p : extra) {
            if (p.name.equals("file")) file = (File) p.value;
            if (p.name.equals("callback") && p.value != null) listener = (ProgressListener) p.value;
        }
        try {
            StringBuilder query = new StringBuilder();
            // Builds the query for every method: {title: "Street light"} gives title=Street+light,
            // and a null value is sent as the text null.
            if (params != null) params.forEach((k, v) -> query.append(query.length() > 0 ? "&" : "")
                    .append(URLEncoder.encode(k, UTF_8)).append('=').append(URLEncoder.encode(String.valueOf(v), UTF_8)));
            boolean body = method == HttpMethod.POST || method == HttpMethod.POSTFILE;
            // Only GET and DOWNLOAD with at least one param get ?query appended.
            HttpURLConnection conn = (HttpURLConnection) new URL(body || query.length() == 0 ? url : url + "?" + query).openConnection();
            if (body) {
                // The boundary differs per call; part holds the text that opens each part, up to
                // its field name.
                String boundary = "--" + System.nanoTime(), part = "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", method == HttpMethod.POST
                        ? "application/x-www-form-urlencoded" : "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = conn.getOutputStream()) {
                    if (method == HttpMethod.POST) {
                        out.write(query.toString().getBytes(UTF_8));
                    } else {
                        for (Map.Entry<String, ?> e : params.entrySet()) {
                            out.write((part + e.getKey() + "\"\r\n\r\n" + e.getValue()).getBytes(UTF_8));
                        }
                        // Every extra becomes a file part named by its RequestParam, carrying the
                        // File's name and bytes.
                        for (RequestParam p : extra) {
                            out.write((part + p.name + "\"; filename=\"" + ((File) p.value).getName() + "\"\r\n\r\n").getBytes(UTF_8));
                            Files.copy(((File) p.value).toPath(), out);
                        }
                        out.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF_8));
                    }
                }
            }
            // A 404, or any other status outside 200 to 299, becomes an IOException, so send
            // returns null.
            if (conn.getResponseCode() / 100 != 2) throw new IOException(url + " gave " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream()) {
                if (method != HttpMethod.DOWNLOAD) return new String(in.readAllBytes(), UTF_8);
                // total is -1 when the reply has no Content-Length; current counts the bytes
                // written so far.
                long total = conn.getContentLengthLong(), current = 0;
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        // A 7-byte file read in one chunk reports 7, 7, false here, then 7, 7,
                        // true after the loop.
                        listener.onProgress(current, total, false);
                    }
                }
                listener.onProgress(current, total, true);
                return "";
            }
        } catch (IOException e) {
            Logger.log("HttpRequest " + e);
            // A failed DOWNLOAD deletes its partly written target file.
            if (method == HttpMethod.DOWNLOAD && file != null) file.delete();
            return null;
        }
    }
}

// Stand-in for the app's server at https://app.example/, on port 443 with the JVM's key store
// (stubs/app.p12): serves stubs/www and does the work of each API endpoint that the DAOs call.
package server;

import static java.nio.charset.StandardCharsets.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.net.ssl.SSLContext;

public class AppServer {
    /** Served before stubs/www. */
    public static Path root;
    private final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private final JsonArray subscriptions = new JsonArray();
    private int opens, nextId;

    public static synchronized void start() throws Exception {
        if (root != null) return;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", new AppServer()::handle);
        server.start();
        root = Files.createTempDirectory("app-example");
    }

    private static Path file(String path) {
        return Files.exists(root.resolve(path)) ? root.resolve(path) : Paths.get("stubs/www", path);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out = new byte[0];
        if (Files.isRegularFile(file(path))) {
            out = Files.readAllBytes(file(path));
        } else {
            JsonElement reply = reply(path, params(ex));
            if (reply != null) out = new Gson().toJson(reply).getBytes(UTF_8);
        }
        ex.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The reply to one API call, or null for 404. */
    private JsonElement reply(String path, Map<String, String> p) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject data = read(Paths.get("stubs/data.json")), channels = read(file("json/channel.json"));
        JsonObject message = messages.get(p.get("id")), reply = new JsonObject();
        JsonArray found = new JsonArray();
        long total = 0;
        if (path.contains("/deleteAppMessageBorad/")) {
            return wrap(messages.remove(name));
        }
        switch (name) {
            case "getSiteInfo":
                return read(file("json/config/site.sitejson"));
            case "getChannelList":
                return channels;
            case "getChildChannelListByCode":
            case "getChannelById":
                String key = name.endsWith("Id") ? "id" : "code";
                for (JsonElement c : channels.getAsJsonArray("list")) {
                    if (!c.getAsJsonObject().get(key).getAsString().equals(p.get(key))) continue;
                    if (key.equals("id")) return wrap(c);
                    reply.add("children", c.getAsJsonObject().get("children"));
                    return reply;
                }
                return null;
            case "subscribe":
                subscriptions.add(new Gson().toJsonTree(p));
                return wrap(p);
            case "openApp":
                return wrap(++opens);
            case "list":
                return wrap(data.getAsJsonObject("records").get(p.get("userId")));
            case "query":
                for (JsonElement r : data.getAsJsonObject("records").getAsJsonArray(p.get("userId"))) {
                    total += r.getAsJsonObject().get("points").getAsLong();
                }
                return wrap(total);
            case "upload":
                return wrap("https://app.example/" + p.get("file"));
            case "addAppMessageBorad":
                p.put("id", String.valueOf(++nextId));
                messages.put(p.get("id"), message = new JsonObject());
            case "editAppMessageBorad":
                if (message != null) p.forEach(message::addProperty);
            case "getAppMessageBoradContent":
                return wrap(message);
            case "getAppMessageBoradList":
            case "getAppMessageBoradSearchList":
            case "appMessageBoradStatistics":
                for (JsonObject m : messages.values()) {
                    if (m.keySet().stream().anyMatch(k -> m.get(k).getAsString().contains(p.getOrDefault("keyword", "")))) found.add(m);
                }
                return wrap(name.startsWith("app") ? found.size() : found);
            default:
                return wrap(data.get(name));
        }
    }

    private static JsonObject wrap(Object value) {
        JsonObject reply = new JsonObject();
        reply.add("data", new Gson().toJsonTree(value));
        return value == null ? null : reply;
    }

    /** The query or form fields, or the multipart "file", kept in root and given as its path. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"\r\n\r\n(.*)\r\n--", Pattern.DOTALL).matcher(body);
        if (file.find()) {
            p.put("file", ++nextId + "-" + file.group(1));
            Files.write(root.resolve(p.get("file")), file.group(2).getBytes(ISO_8859_1));
            return p;
        }
        for (String kv : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return p;
    }
}

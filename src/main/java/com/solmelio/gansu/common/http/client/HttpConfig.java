/*
 * Holds the base URL that HttpRequest puts before paths with no scheme.
 */
package com.solmelio.gansu.common.http.client;

public class HttpConfig {
    private final String baseUrl;

    public HttpConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}

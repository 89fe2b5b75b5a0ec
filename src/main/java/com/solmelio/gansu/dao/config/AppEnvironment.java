/*
 * Eagerly built singleton whose one HttpConfig is returned to every caller, so all DAOs share the
 * same base URL.
 */
package com.solmelio.gansu.dao.config;

import com.solmelio.gansu.common.http.client.HttpConfig;

public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();
    private final HttpConfig config = new HttpConfig("https://app.example/");

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public HttpConfig getConfig() {
        return config;
    }
}

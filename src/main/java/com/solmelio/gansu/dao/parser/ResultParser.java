/*
 * Parses JSON text that was fetched elsewhere into version update and splash replies under
 * HttpRequest.parse's rules, so bad or null text gives an object with _success false.
 */
package com.solmelio.gansu.dao.parser;

import com.solmelio.gansu.common.http.client.HttpRequest;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResultParser {
    public static VersionUpdateResult parseVersionUpdate(String json) {
        return HttpRequest.parse(VersionUpdateResult.class, json);
    }

    public static SplashADResult parseSplashAd(String json) {
        return HttpRequest.parse(SplashADResult.class, json);
    }
}

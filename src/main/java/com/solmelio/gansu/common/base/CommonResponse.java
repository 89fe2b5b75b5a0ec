/*
 * Base reply type: Gson fills data, and HttpRequest.parse sets _success once a body parses.
 */
package com.solmelio.gansu.common.base;

import com.google.gson.JsonElement;

/**
 * Fields that the DAOs read sit in subclasses; the rest of a reply is under "data".
 */
public class CommonResponse {
    public boolean _success;
    public JsonElement data;

    public void set_success(boolean success) {
        _success = success;
    }
}

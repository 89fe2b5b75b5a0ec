/*
 * Channel reply that Gson fills from the top-level id, list and children keys. A key missing from
 * the body leaves its field null, and the setters let callers replace either list after parsing.
 */
package com.solmelio.gansu.dao.model.response;

import com.google.gson.JsonObject;
import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {
    private String id;
    private List<JsonObject> list;
    private List<JsonObject> children;

    public String getId() {
        return id;
    }

    public List<JsonObject> getList() {
        return list;
    }

    public void setList(List<JsonObject> list) {
        this.list = list;
    }

    public List<JsonObject> getChildren() {
        return children;
    }

    public void setChildren(List<JsonObject> children) {
        this.children = children;
    }
}

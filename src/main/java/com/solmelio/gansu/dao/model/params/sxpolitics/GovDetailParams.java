/*
 * Detail params whose id accessors read and write the map entry "id", so getId gives null until it
 * is set or put.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

/**
 * The id travels in the map too.
 */
public class GovDetailParams extends CommonParams {
    public String getId() {
        return (String) map.get("id");
    }

    public void setId(String id) {
        map.put("id", id);
    }
}

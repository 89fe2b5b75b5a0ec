/*
 * News version reply; Gson fills c, s and l from body keys of the same names and leaves 0 when
 * they are absent.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class NewsVersionResponse extends CommonResponse {
    private long c;
    private long s;
    private long l;

    public long getC() {
        return c;
    }

    public long getS() {
        return s;
    }

    public long getL() {
        return l;
    }
}

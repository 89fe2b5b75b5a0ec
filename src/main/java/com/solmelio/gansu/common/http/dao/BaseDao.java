/*
 * Holds the Android context and HTTP config shared by DAO subclasses; both are stored as given.
 */
package com.solmelio.gansu.common.http.dao;

import android.content.Context;

import com.solmelio.gansu.common.http.client.HttpConfig;

public class BaseDao {
    protected Context context;
    protected HttpConfig config;

    public BaseDao(Context context, HttpConfig config) {
        this.context = context;
        this.config = config;
    }
}

/*
 * Selects how HttpRequest.send encodes params and handles the reply body.
 */
package com.solmelio.gansu.common.http.client.param;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}

/*
 * Receives download byte counts from HttpRequest; done marks the final call.
 */
package com.solmelio.gansu.common.http.download.core.callback;

public interface ProgressListener {
    void onProgress(long current, long total, boolean done);
}

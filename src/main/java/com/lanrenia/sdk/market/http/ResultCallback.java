/*
 * Receives a request's result or error, together with the requested URL.
 */
package com.lanrenia.sdk.market.http;

public interface ResultCallback {
    void onSuccess(String url, Object result);

    void onFailure(String url, Throwable e);
}

/*
 * Runs each request on a new thread so doGet blocks that thread rather than the caller. All
 * requests share the single HttpClient, and the callback is delivered through its post.
 */
package com.lanrenia.sdk.market.http;

import java.util.Map;

public class RequestHelper {
    private static final HttpClient instance = new HttpClient();

    public static void requestAsync(final String url, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                instance.doGet(url, callback);
            }
        }).start();
    }

    public static void requestAsync(final String url, final Map<String, Object> params, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                instance.getWithParams(url, params, callback);
            }
        }).start();
    }
}

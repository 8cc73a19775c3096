/*
 * Millisecond timeouts, read by every HttpClient.doGet call.
 */
package com.lanrenia.sdk.market.http;

public class Timeouts {
    public static int connectTimeout = 10000;
    public static int readTimeout = 5000;
}

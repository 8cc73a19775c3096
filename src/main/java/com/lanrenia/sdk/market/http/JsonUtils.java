/*
 * Turns a parameter map into either a URL query string or a JSON object string; an empty map gives
 * "" or "{}".
 */
package com.lanrenia.sdk.market.http;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {
    /**
     * "a=1&b=x%20y": keys and values URL-encoded, in the map's order.
     */
    public static String toQueryString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // String.valueOf turns a null value into the text "null" instead of skipping it.
            // Uri.encode escapes & and = inside keys and values, so they cannot split pairs.
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    public static String toJson(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }
}

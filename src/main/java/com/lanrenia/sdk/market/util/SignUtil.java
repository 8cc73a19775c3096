/*
 * Builds what requests to the SDK's server carry and reads its replies. sign turns a parameter map
 * into an MD5 signature keyed with the settings' sign_key. encode packs the same kind of map into
 * URL-safe Base64 JSON. toMap turns a JSON reply back into a flat map.
 */
package com.lanrenia.sdk.market.util;

import android.util.Base64;

import com.lanrenia.sdk.market.api2.MarketSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature and encoding the SDK's server expects.
 */
public class SignUtil {
    /**
     * MD5, in lower-case hex, of "k1=v1&k2=v2&...&key=SIGN_KEY" with the keys sorted and the
     * settings' sign_key last.
     */
    public static String sign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by String order, so the signed text does not depend on the
        // caller's map order: {b=2, a=1} gives "a=1&b=2&key=..." with the key last. A null key
        // makes this copy throw NullPointerException, and a null value is written as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(MarketSdk.getConfigValue("sign_key"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff widens the signed byte to 0..255, so -1 prints as "ff" and not as a
                // negative number. %02x pads to two digits, so the 16 MD5 bytes always give 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The map as JSON, in URL-safe Base64 without padding or line breaks.
     */
    public static String encode(Map<String, Object> params) {
        byte[] json = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
        // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_WRAP keeps the text on one
        // line, so the result can go into a URL unescaped.
        return Base64.encodeToString(json, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * A JSON object's top-level keys and values; an empty map when json is not an object.
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // get keeps nested values as JSONObject or JSONArray; only the top level becomes
                // map entries.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Only the constructor can throw here, before any key is read, so a bad reply always
            // yields an empty map.
            Logger.error("toMap " + e);
        }
        return map;
    }
}

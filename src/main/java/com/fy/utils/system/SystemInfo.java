/*
 * Stateless singleton that turns a few android.os.Build fields into a JSON string.
 */
package com.fy.utils.system;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();

    public static SystemInfo getInstance() {
        return instance;
    }

    /**
     * The device as JSON: brand, model, Android release and API level.
     */
    public String getInfo() {
        // LinkedHashMap keeps the put order for the JSON keys. sdkInt goes in as an int, so it
        // appears unquoted in the output.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        return new JSONObject(info).toString();
    }
}

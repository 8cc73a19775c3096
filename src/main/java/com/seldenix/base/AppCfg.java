/*
 * Loads the app configuration once from bundled asset files and caches it for every later call.
 * The first call reads a prefix from a string resource and loads a base file and an override file
 * under that prefix. It then fills each listed key in the override from the base when the key is
 * missing, coercing each value to a string or a boolean. A failed load or merge ends the process.
 * The public key names are the strings callers pass to optString and similar lookups.
 */
package com.seldenix.base;

import android.content.Context;

import com.fy.utils.common.AssetLoader;

import org.json.JSONObject;

public class AppCfg {

    /**
     * Key names that serve both as lookups into the merged JSON and as the key list for the merge
     * below.
     */
    public static String channelId = "channelId"; 
    public static String showUserAgree= "showUserAgree";
    public static String userAgreeContent= "userAgreeContent";
    public static String getHighPermission= "getHighPermission";
    public static String isDebug= "isDebug";
    public static String buglyId= "buglyId";
    public static String cdn_append_plat= "cdn_append_plat";

    /**
     * Null until the first getCfg call finishes; after that every call returns this same object.
     */
    private static JSONObject cfg = null;


    public static JSONObject getCfg(Context context) {
        if (cfg == null) {
            // The loader gets the context before either load call below.
            AssetLoader.getInstance().init(context);

            // The resource is found by name; getIdentifier gives 0 when it is absent, and
            // getString(0) then throws Resources.NotFoundException.
            int buildinKeyId = context.getResources().getIdentifier("buildinKey", "string", context.getPackageName());
            String buildinKey = context.getResources().getString(buildinKeyId);
            // A value still beginning with "${" counts as unset, so both files are then read by
            // their bare names.
            if (buildinKey.startsWith("${")) {
                buildinKey = "";
            }

            String basePath = buildinKey + "fy_base_app.cfg";
            JSONObject baseJson = AssetLoader.getInstance().load(basePath);
            // Without the base file the process exits with status 1.
            if (baseJson == null) {
                LogUtil.e("load base app cfg failed! " + basePath);
                System.exit(1);
            }

            String path = buildinKey + "fy_xsdk_app.cfg";
            cfg = AssetLoader.getInstance().load(path);
            if (cfg == null) {
                LogUtil.e("load xsdk app cfg failed! " + path);
                System.exit(1);
            }

            try {
                // Flat key and type pairs read two at a time, so the length must stay even; for
                // example, i = 2 reads entries 4 and 5, getHighPermission and "boolean".
                String[] appCfgCheckMap = {
                buglyId, "string",
                isDebug, "boolean",
                getHighPermission, "boolean",
                channelId, "string",
                showUserAgree, "boolean",
                userAgreeContent, "string",
                cdn_append_plat, "boolean"
                };

                for (int i = 0; i < appCfgCheckMap.length / 2; ++i) {

                    String key = appCfgCheckMap[2 * i];
                    String type = appCfgCheckMap[2 * i + 1];

                    if (type.equals("string")) {
                        // Keeps the override's value if present, else the base's, else "" (the
                        // base lookup's default); a result still starting with "${" is then
                        // blanked.
                        cfg.put(key, cfg.optString(key, baseJson.optString(key)));
                        if (cfg.optString(key).startsWith("${")) {
                            cfg.put(key, "");
                        }
                    } else if (type.equals("boolean")) {
                        // A key missing from both files becomes false.
                        cfg.put(key, cfg.optBoolean(key, baseJson.optBoolean(key)));
                    }
                }
                LogUtil.v("app cfg: " + cfg.toString());
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(1);
            }
        }

        return cfg;
    }

}

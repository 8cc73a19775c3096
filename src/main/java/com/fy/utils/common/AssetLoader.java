/*
 * Singleton that reads JSON assets through the context stored by init. Calling load before init
 * fails inside the try, is caught, and returns null.
 */
package com.fy.utils.common;

import android.content.Context;

import com.seldenix.base.LogUtil;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class AssetLoader {
    private static final AssetLoader instance = new AssetLoader();
    private Context context;

    public static AssetLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so that no Activity is retained.
        this.context = context.getApplicationContext();
    }

    /**
     * The asset at path parsed as a JSON object; null when it is missing, empty or not one.
     */
    public JSONObject load(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty asset makes next() throw NoSuchElementException, which
            // is caught below.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            LogUtil.e("load " + path + " failed: " + e);
            return null;
        }
    }
}

/*
 * Turns resource names into integer ids with getIdentifier, looked up in the app's own package.
 * init must run before any lookup, because get reads the static context. A name that is not found
 * comes back as 0.
 */
package com.lanrenia.sdk.market.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package. init is given the Application at start.
 */
public class ResourceUtil {
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is never held by the static field.
        context = appContext.getApplicationContext();
    }

    private static int get(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getStyle(String name) {
        return get(name, "style");
    }
}

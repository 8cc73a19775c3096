/*
 * Cheap wrapper, built fresh on each getInstance, that looks up string resources by name in the
 * app's own package.
 */
package com.fy.utils;

import android.content.Context;

/**
 * Resources looked up by name in the app's package.
 */
public class ResUtil {
    private final Context context;

    private ResUtil(Context context) {
        this.context = context;
    }

    public static ResUtil getInstance(Context context) {
        return new ResUtil(context);
    }

    public String getString(String name) {
        // An unknown name gives identifier 0, and getString(0) throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}

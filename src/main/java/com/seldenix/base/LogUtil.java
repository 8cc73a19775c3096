/*
 * Thin wrappers over android.util.Log that put every message under the one tag "XSdk", so they
 * filter together in logcat.
 */
package com.seldenix.base;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "XSdk";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

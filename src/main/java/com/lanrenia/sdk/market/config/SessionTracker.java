/*
 * Singleton whose onResume, onPause and onDestroy all update the same resumedAt and
 * foregroundMillis.
 */
package com.lanrenia.sdk.market.config;

import android.app.Activity;
import android.os.SystemClock;

import com.lanrenia.sdk.market.util.Logger;

/**
 * The session's time in the foreground, from onResume to onPause, added up until onDestroy.
 */
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();
    /**
     * -1 means not resumed; elapsedRealtime is never negative, so the marker cannot collide with a
     * real time.
     */
    private long resumedAt = -1;
    private long foregroundMillis;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return instance;
    }

    public void onResume(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        // The guard makes a pause without a prior resume, or a second pause, add nothing. For
        // example, resume at 1000 and pause at 4000 adds 3000 ms.
        if (resumedAt >= 0) {
            foregroundMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1;
        }
    }

    public void onDestroy() {
        // Any open span is closed first, so time since the last resume is counted before the total
        // is logged and reset.
        onPause();
        Logger.info("session foreground time " + foregroundMillis + " ms");
        foregroundMillis = 0;
    }
}

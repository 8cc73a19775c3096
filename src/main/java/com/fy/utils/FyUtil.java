/*
 * Singleton holding one Activity from init. hideSystemUI needs init to have run first, or it
 * dereferences a null activity.
 */
package com.fy.utils;

import android.app.Activity;
import android.view.View;

/**
 * Helpers on the game's activity, given by init.
 */
public class FyUtil {
    private static final FyUtil instance = new FyUtil();
    private Activity activity;

    public static FyUtil getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Full screen: the status and navigation bars hide until the player swipes them in.
     */
    public void hideSystemUI() {
        // The LAYOUT flags keep content laid out behind the bars so it does not jump when they
        // appear. IMMERSIVE_STICKY makes bars that were swiped in hide again on their own.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

/*
 * Null-object AdLoader: it returns an empty type, and loadAd and showAd never touch their
 * callback, so no AdCallback event ever fires.
 */
package com.lanrenia.game.common;

import android.app.Activity;

/**
 * The loader for no type: it loads and shows nothing.
 */
public class EmptyAd extends AdLoader {
    @Override
    public String getAdType() {
        return "";
    }

    @Override
    public void loadAd(Activity activity, AdCallback callback) {
    }

    @Override
    public void showAd(Activity activity, CommonAdParams params, AdCallback callback) {
    }
}

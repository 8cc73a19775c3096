/*
 * Contract for one ad type: loadAd and showAd both report through an AdCallback, and showAd also
 * receives the CommonAdParams containers.
 */
package com.lanrenia.game.common;

import android.app.Activity;

/**
 * Loads and shows one type of ad.
 */
public abstract class AdLoader {
    public abstract String getAdType();

    public abstract void loadAd(Activity activity, AdCallback callback);

    public abstract void showAd(Activity activity, CommonAdParams params, AdCallback callback);
}

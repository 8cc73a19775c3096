/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 * loadAd answers, on the main looper, ready with a plain coloured view and then shown when the
 * params hold a placement id, a failure without one. What a person does with the shown splash a
 * run plays through the calls under "Controls" on getLast().
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    private static UnifiedVivoSplashAd last;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    // Controls

    /** The splash loaded last. */
    public static UnifiedVivoSplashAd getLast() {
        return last;
    }

    public void click() {
        listener.onAdClick();
    }

    public void skip() {
        listener.onAdSkip();
    }

    public void timeOver() {
        listener.onAdTimeOver();
    }

    // The SDK

    public void loadAd() {
        last = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(2, "no placement id"));
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(0xFF1E88E5);
            listener.onAdReady(view);
            listener.onAdShow();
        });
    }
}

/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 * loadAd answers, on the main looper, ready with a plain coloured view and then shown when the
 * params hold a placement id, a failure without one; a destroyed banner answers nothing. What a
 * person does with the shown banner a run plays through the calls under "Controls" on getLast().
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private static UnifiedVivoBannerAd last;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    // Controls

    /** The banner loaded last. */
    public static UnifiedVivoBannerAd getLast() {
        return last;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }

    // The SDK

    public void loadAd() {
        last = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(2, "no placement id"));
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(0xFFFFB300);
            listener.onAdReady(view);
            listener.onAdShow();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

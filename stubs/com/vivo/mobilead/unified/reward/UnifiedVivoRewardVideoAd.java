/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 * loadAd answers, on the main looper, ready when the params hold a placement id, a failure without
 * one; showAd answers shown. No video plays: the media listener hears nothing. What a person does
 * with the shown ad a run plays through the calls under "Controls" on getLast().
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static UnifiedVivoRewardVideoAd last;

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    // Controls

    /** The reward ad loaded last. */
    public static UnifiedVivoRewardVideoAd getLast() {
        return last;
    }

    public void click() {
        listener.onAdClick();
    }

    public void reward() {
        listener.onRewardVerify();
    }

    public void close() {
        listener.onAdClose();
    }

    // The SDK

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        last = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(2, "no placement id"));
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }
}

/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 * init answers, on the main looper, success for a media id and a failure without one.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** The media id of the last init. */
    public String getMediaId() {
        return mediaId;
    }

    public void init(Application application, VAdConfig config, final VInitCallback callback) {
        final String id = config.getMediaId();
        mediaId = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(id)) {
                callback.failed(new VivoAdError(1, "no media id"));
            } else {
                callback.suceess();
            }
        });
    }
}

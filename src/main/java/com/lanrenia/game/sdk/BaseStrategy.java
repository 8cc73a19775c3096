/*
 * Base for a channel strategy. Subclasses supply the tag and the three ad shows, while this class
 * keeps the Application from initApplication and reads manifest meta-data through it.
 * initApplication must run before getParameter, which otherwise dereferences a null application.
 * It also publishes the InitParams through CacheHelper, so code without a strategy reference can
 * read them. onActivityCreate and onRequestPermissionsResult are empty hooks to override.
 */
package com.lanrenia.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.CommonAdParams;
import com.lanrenia.game.common.InitParams;
import com.lanrenia.game.common.helper.CacheHelper;

/**
 * What a channel's strategy does for the game. Parameters are the meta-data of the app's manifest.
 */
public abstract class BaseStrategy {
    private Application application;

    public abstract String getChannelTag();

    public void initApplication(Application application, InitParams initParams) {
        this.application = application;
        CacheHelper.getInstance().setParams(initParams);
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback callback);

    public abstract void showBannerAd(Activity activity, CommonAdParams adParams, AdCallback callback);

    public abstract void showRewardAd(Activity activity, CommonAdParams adParams, AdCallback callback);

    /**
     * The manifest meta-data named name, or null when there is none.
     */
    protected String getParameter(String name) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // first. The value is an Object because entries may be numbers or booleans, which
            // toString turns into text.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * value, or fallback when value is empty.
     */
    protected String getConfig(String value, String fallback) {
        // isEmpty covers both null and "". For example, getConfig(getParameter(name), "d") yields
        // "d" when the meta-data is missing.
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}

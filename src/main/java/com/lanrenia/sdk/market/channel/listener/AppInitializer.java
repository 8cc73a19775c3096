/*
 * InitStep calls init with an InitCallbackBridge once privacy is agreed. initApplication reports
 * separately through InitApplicationCallback.
 */
package com.lanrenia.sdk.market.channel.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;

/**
 * The channel's start: the Application's hooks, then the init of the first activity.
 */
public interface AppInitializer {
    void attachBaseContext(Context base);

    void initApplication(Application application, InitApplicationCallback callback);

    void init(Activity activity, InitCallback callback);
}

/*
 * Forwards the Application's two earliest callbacks to MixSDKAPI. attachBaseContext reaches it
 * before onApplicationCreate, as Android orders them, and the result callback only logs.
 */
package com.lanrenia.sdk.market.demo;

import android.app.Application;
import android.content.Context;

import com.chuanqu.common.InitApplicationCallback;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.util.Logger;

/**
 * The demo's Application: hands its start to the SDK.
 */
public class DemoApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the SDK sees it.
        super.attachBaseContext(base);
        MixSDKAPI.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MixSDKAPI.getInstance().onApplicationCreate(this, new InitApplicationCallback() {
            @Override
            public void onSuccess() {
                Logger.info("Application初始化成功");
            }

            @Override
            public void onFaild(int code, String msg) {
                Logger.error("Application初始化失败 " + code + " " + msg);
            }
        });
    }
}

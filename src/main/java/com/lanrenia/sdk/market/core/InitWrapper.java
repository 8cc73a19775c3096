/*
 * The package-private constructor means only this package builds it. The final, package-visible
 * fields are read directly by InitStep.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.InitCallback;

/**
 * What an init carries from IMixSDK.init to its later steps.
 */
public class InitWrapper {
    final IMixSDK mixSDK;
    final Activity activity;
    final InitCallback callback;

    InitWrapper(IMixSDK mixSDK, Activity activity, InitCallback callback) {
        this.mixSDK = mixSDK;
        this.activity = activity;
        this.callback = callback;
    }
}

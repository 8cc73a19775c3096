/*
 * Activity hooks outside the start-to-destroy set of LifecycleApi, such as results, intents,
 * window focus and configuration. LifecycleDispatcher declares the same set for channel code.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityApi {
    void attachBaseContext(Context newBase);

    void handIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow(Activity activity);

    void onDetachedFromWindow(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}

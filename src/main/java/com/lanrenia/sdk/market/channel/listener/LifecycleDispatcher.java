/*
 * Single channel-side contract merging LifecycleApi's seven lifecycle hooks with ActivityApi's
 * events, so one implementation receives everything forwarded from the activity. The lifecycle
 * methods take the Activity; the event methods do not, apart from the window attach and detach
 * hooks.
 */
package com.lanrenia.sdk.market.channel.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface LifecycleDispatcher {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void handIntent(Intent intent);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow(Activity activity);

    void onDetachedFromWindow(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * Seven Activity lifecycle hooks, each taking the Activity. LifecycleDispatcher repeats these and
 * adds the ActivityApi events.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;

public interface LifecycleApi {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}

/*
 * The Handler is bound to the main Looper at construction, so post queues the Runnable to run
 * later on the UI thread, whichever thread calls it.
 */
package com.lanrenia.sdk.market.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Results of a request are delivered on the main thread.
 */
public class BaseRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }
}

/*
 * Channel-side counterpart of ExitApi; here exit also takes the Activity.
 */
package com.lanrenia.sdk.market.channel.listener;

import android.app.Activity;

import com.chuanqu.common.ExitCallback;

public interface ExitManager {
    void exit(Activity activity, ExitCallback callback);

    boolean isExitSupported();
}

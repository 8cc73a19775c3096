/*
 * Channel-side account contract; unlike AccountApi, its login takes the Activity, and it adds a
 * real-name support query.
 */
package com.lanrenia.sdk.market.channel.listener;

import android.app.Activity;

import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;

public interface AccountManager {
    void login(Activity activity, LoginCallback callback);

    void logout(LogoutCallback callback);

    boolean isSupportLogout();

    boolean isRealNameSupported();
}

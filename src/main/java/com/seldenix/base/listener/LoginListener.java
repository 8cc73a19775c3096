/*
 * Login outcomes. XSdk calls onSuccess and onFailed, and SdkCallback turns all four into game
 * messages.
 */
package com.seldenix.base.listener;

import com.seldenix.base.UserInfo;

public interface LoginListener {
    void onAgree(boolean agreed);

    void onFailed(String code, String msg);

    void onCancel();

    void onSuccess(UserInfo userInfo);
}

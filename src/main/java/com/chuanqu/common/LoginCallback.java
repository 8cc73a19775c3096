/*
 * Login result listener: success hands over an IUserInfo, failure a code and message.
 */
package com.chuanqu.common;

import com.chuanqu.common.data.IUserInfo;

public interface LoginCallback {
    void onSuccess(IUserInfo userInfo);

    void onFaild(int code, String msg);
}

/*
 * Game-facing account contract: login and logout report through callbacks, while getUserInfo and
 * isSupportLogout answer directly.
 */
package com.lanrenia.sdk.market.api;

import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

public interface AccountApi {
    void login(LoginCallback callback);

    void logout(LogoutCallback callback);

    IUserInfo getUserInfo();

    boolean isSupportLogout();

    void setGameRoleInfo(GameRoleInfo roleInfo);
}

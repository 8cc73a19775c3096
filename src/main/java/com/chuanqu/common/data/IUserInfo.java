/*
 * Immutable login result holding an id, a name and a token; LoginCallback.onSuccess delivers it
 * and AccountApi.getUserInfo returns it.
 */
package com.chuanqu.common.data;

public class IUserInfo {
    private final String userId;
    private final String userName;
    private final String userToken;

    public IUserInfo(String userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    @Override
    public String toString() {
        // The token is left out, so logging this object does not print it.
        return "IUserInfo{userId='" + userId + "', userName='" + userName + "'}";
    }
}

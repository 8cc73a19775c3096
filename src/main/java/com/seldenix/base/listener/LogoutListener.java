/*
 * Logout outcomes, plus setLogout for a logout the channel starts; XSdk calls all three.
 */
package com.seldenix.base.listener;

public interface LogoutListener {
    void onFailed(String code, String msg);

    void onSuccess(String msg);

    /** The channel logged the user out on its own. */
    void setLogout();
}

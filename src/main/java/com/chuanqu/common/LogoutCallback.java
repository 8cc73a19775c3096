/*
 * Logout result listener; its failure method is onFailed, while the sibling callbacks use onFaild.
 */
package com.chuanqu.common;

public interface LogoutCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}

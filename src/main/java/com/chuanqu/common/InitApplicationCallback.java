/*
 * Result listener for application-level init; DemoApplication passes one that only logs success or
 * failure.
 */
package com.chuanqu.common;

public interface InitApplicationCallback {
    void onSuccess();

    void onFaild(int code, String msg);
}

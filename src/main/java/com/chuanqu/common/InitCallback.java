/*
 * Result listener for activity-level init, carried by InitWrapper and taken by ChannelApi.init;
 * failure gives a code and message.
 */
package com.chuanqu.common;

public interface InitCallback {
    void onSuccess();

    void onFaild(int code, String msg);
}

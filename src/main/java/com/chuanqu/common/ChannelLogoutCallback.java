/*
 * One-method listener; SDKYXCallback stores a single instance for channel code to fetch and call.
 */
package com.chuanqu.common;

/**
 * Told when the channel SDK logs the user out on its own.
 */
public interface ChannelLogoutCallback {
    void channelLogout();
}

/*
 * Process-wide holder of one ChannelLogoutCallback: the game sets it and channel code reads it
 * back. Each set replaces the previous listener, and until the first set the getter returns null.
 */
package com.chuanqu.common;

/**
 * Keeps the game's ChannelLogoutCallback for the channel code that hears of a logout.
 */
public class SDKYXCallback {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final SDKYXCallback instance = new SDKYXCallback();
    private ChannelLogoutCallback channelLogoutCallback;

    private SDKYXCallback() {
    }

    public static SDKYXCallback getInstance() {
        return instance;
    }

    public void setChannelLogoutCallback(ChannelLogoutCallback callback) {
        channelLogoutCallback = callback;
    }

    public ChannelLogoutCallback getChannelLogoutCallback() {
        return channelLogoutCallback;
    }
}

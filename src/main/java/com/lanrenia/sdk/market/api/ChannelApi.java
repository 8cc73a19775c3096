/*
 * Channel entry contract: init takes the ChannelLogoutCallback itself, and
 * setChannelLogoutCallback is marked @Deprecated.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.InitCallback;

public interface ChannelApi {
    String getChannel();

    void init(Activity activity, InitCallback callback, ChannelLogoutCallback channelLogoutCallback);

    @Deprecated
    void setChannelLogoutCallback(ChannelLogoutCallback callback);
}

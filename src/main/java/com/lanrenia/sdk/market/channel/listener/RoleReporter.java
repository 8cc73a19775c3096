/*
 * Channel-side hook that receives a GameRoleInfo, whose type marks the reported event.
 */
package com.lanrenia.sdk.market.channel.listener;

import android.app.Activity;

import com.lanrenia.sdk.market.data.model.GameRoleInfo;

public interface RoleReporter {
    void reportRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);
}

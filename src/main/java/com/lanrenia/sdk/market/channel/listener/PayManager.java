/*
 * Channel-side payment contract, shaped like PaymentApi.pay; results reach the PayCallback as an
 * IPayInfo or an error code.
 */
package com.lanrenia.sdk.market.channel.listener;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

public interface PayManager {
    void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);
}

/*
 * One-call payment contract: role and order describe the purchase, and PayCallback receives an
 * IPayInfo or an error code.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

public interface PaymentApi {
    void pay(Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo, PayCallback callback);
}

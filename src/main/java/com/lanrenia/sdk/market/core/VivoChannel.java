/*
 * Links the vivo game SDK, through VivoApi, to the shared order flow in BaseChannel.
 * initApplication starts the vivo SDK only when the configured channel id is "vivo", while init
 * just reports success. login sends the vivo user to the game server for checking. It also handles
 * supplement orders reported at login: once the server confirms them, they are marked complete
 * with vivo. pay uses the signature and notify URL the server returned when creating the order,
 * and hands vivo's success to submitPayment.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.lanrenia.market.vivo.VivoApi;
import com.lanrenia.sdk.market.api2.MarketSdk;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.http.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vivo channel. Login and payment go through VivoApi, and each result is checked against the
 * game server before the game callback hears of it. The vivo SDK itself is set up in
 * initApplication, not in init.
 */
public class VivoChannel extends BaseChannel {


    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * channel.
     */
    private static volatile VivoChannel instance;

    public static VivoChannel getInstance() {
        if (instance == null) {
            synchronized (VivoChannel.class) {
                if (instance == null) {
                    instance = new VivoChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Public, static and not final, so any code can change the name getChannelName returns.
     */
    public static String channelName = "vivo";

    public String getChannelName() {
        return channelName;
    }

    @Override
    public void login(Activity context, LoginCallback callback) {
        Logger.debug("login() called with: context = [" + context + "], callback = [" + callback + "]");
        VivoApi.login(context, new LoginCallback() {
            @Override
            public void onFaild(int errorCode, String msg) {
                callback.onFaild(errorCode, msg);
            }

            @Override
            public void onSuccess(IUserInfo iUserInfo) {

                // The vivo user id and token are what the server checks, under the uid and
                // authtoken keys.
                Map<String, Object> map = new HashMap<>();
                map.put("uid", iUserInfo.getUserId());
                map.put("authtoken", iUserInfo.getUserToken());
                ServerApi.getInstance().verifyLogin(context, map, new ResultCallback() {
                    @Override
                    public void onSuccess(String s, Object o) {
                        // Any reply that reaches onSuccess counts as verified; the response body
                        // is not read before the game gets the vivo user.
                        callback.onSuccess(iUserInfo);
                    }

                    @Override
                    public void onFailure(String s, Throwable e) {
                        // Only a failed request is reported, with code -2 and a server
                        // signature-check error message.
                        callback.onFaild(-2, "服务器验签错误");
                    }
                });
            }
        }, new VivoApi.SupplementCallback() {
            @Override
            public void onSuccess(String sRechargeOrderNo, String sVivoOrderNo, String completeId) {
                // Runs for each supplement order vivo reports during login. sRechargeOrderNo goes
                // in the orderId key and sVivoOrderNo in the uid key.
                Map<String, Object> map = new HashMap<>();

                map.put("orderId", sRechargeOrderNo);
                map.put("uid", sVivoOrderNo);
                ServerApi.getInstance().queryOrder(context, map, new ResultCallback() {
                    @Override
                    public void onSuccess(String s, Object o) {
                        Logger.debug(s + " " + o);
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            // completeId is sent to vivo as done only when the server confirms
                            // with code 1. With any other code the order is not marked complete
                            // with vivo.
                            if (jsonObject.getInt("code") == 1) {

                                List<String> list = new ArrayList<>();
                                list.add(completeId);
                                VivoApi.reportOrderComplete(list);
                            }
                        } catch (JSONException e) {
                            // Parse errors and request failures are only logged, and the game's
                            // LoginCallback is not told about them.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s, Throwable e) {
                        Logger.error(s + e);
                    }
                });
            }
        });

    }

    /**
     * vivo keeps no session to end, so the logout is answered at once.
     */
    @Override
    public void logout(LogoutCallback callback) {
        Logger.info("logout");
        callback.onSuccess();
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void exit(Activity context, ExitCallback callback) {
        Logger.debug("exit() called with: activity = [" + context + "]");
        VivoApi.exit(context, callback);
    }

    @Override
    public boolean isExitSupported() {
        return true;
    }

    @Override
    public boolean isRealNameSupported() {
        return false;
    }

    @Override
    public void init(Activity context, InitCallback callback) {
        Logger.debug("init() called with: activity = [" + context + "], callback = [" + callback + "]");
        // No work is done here, as the vivo SDK was set up in initApplication.
        callback.onSuccess();
    }

    @Override
    public void reportRoleInfo(Activity context, GameRoleInfo gameRoleInfo) {
        // The role level is turned into a string, for example 12 becomes "12". The other four
        // fields are passed through as they are.
        VivoApi.reportRoleInfo(new VivoRoleInfo(
                gameRoleInfo.getGameRoleID(),
                gameRoleInfo.getGameRoleLevel() + "",
                gameRoleInfo.getGameRoleName(),
                gameRoleInfo.getServerID(),
                gameRoleInfo.getServerName()
        ));
    }

    @Override
    void pay(final Activity activity, final JSONObject data, final GameRoleInfo gameRoleInfo,
             OrderInfo orderInfo, final PayCallback callback) {
        // If the JSON fields are missing, these stay empty strings and the vivo payment is still
        // started with them.
        String orderId = "";
        String signature = "";
        String notifyUrl = "";
        try {
            orderId = data.getString("orderId");
            // signature and notifyUrl come from the param object inside the create-order data, so
            // the server must send it for a vivo order.
            signature = data.getJSONObject("param").getString("signature");
            notifyUrl = data.getJSONObject("param").getString("notifyUrl");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        final String sOrderId = orderId;

        // The server's order id becomes vivo's CP order number, and the amount is sent as its
        // string form. The vivo app_id is read from config, not the game_id used in ServerApi.
        VivoApi.pay(activity, new VivoPayInfo.Builder()
                        .setAppId(MarketSdk.getConfigValue("app_id"))
                        .setCpOrderNo(sOrderId)
                        .setNotifyUrl(notifyUrl)
                        .setOrderAmount(orderInfo.getAmount() + "")
                        .setProductDesc(orderInfo.getProductDesc())
                        .setProductName(orderInfo.getProductName())
                        .setVivoSignature(signature)
                        .setExtUid(gameRoleInfo.getUserId())
                        .build(),
                new IPayInfo(orderInfo.getProductID(), orderInfo.getCPOrderID(), orderInfo.getProductName(), ""), new PayCallback() {
                    @Override
                    public void onFaild(int errorCode, String msg) {
                        callback.onFaild(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(IPayInfo iPayInfo) {

                        // The same orderId and uid keys that getQueryOrderParams builds by
                        // default. The game sees success only after submitPayment's server query
                        // returns code 1.
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderId", sOrderId);
                        params.put("uid", gameRoleInfo.getUserId());
                        submitPayment(activity, gameRoleInfo, orderInfo, iPayInfo, sOrderId, params, callback);
                    }
                });
    }

    @Override
    public void initApplication(Application application, InitApplicationCallback callback) {
        Logger.debug("onApplicationCreate() called with: application = [" + application + "], callback = [" + callback + "]");
        // Fails with -1 when the channel id is empty or anything other than "vivo", so the vivo
        // SDK is never set up for another channel.
        if (TextUtils.isEmpty(MarketSdk.getChannelId()) || !MarketSdk.getChannelId().equals("vivo")) {
            Logger.debug("没有选择vivo渠道。");
            callback.onFaild(-1, "vivo渠道初始化失败");
            return;
        }
        // vivo's initApplication gets the same callback, so its result goes straight to the
        // caller.
        VivoApi.initApplication(application, MarketSdk.getConfigValue("app_id"), true, callback);
    }

}

/*
 * Runs the shared payment flow for market channels and gives every lifecycle and activity hook a
 * default that only logs, except onDestroy, which also ends the process. pay creates an order
 * through ServerApi, saves it with CpsReporter, then offers it to channelPay and, if that returns
 * true, to the subclass's abstract pay. Either route ends in submitPayment, which asks the server
 * for the order result and only then calls the game's PayCallback. The loading dialog and the
 * retry flag live on the channel instance, so each pay made through one channel shares them.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.channel.listener.AppInitializer;
import com.lanrenia.sdk.market.channel.listener.AccountManager;
import com.lanrenia.sdk.market.channel.listener.RoleReporter;
import com.lanrenia.sdk.market.channel.listener.ExitManager;
import com.lanrenia.sdk.market.channel.listener.LifecycleDispatcher;
import com.lanrenia.sdk.market.channel.listener.PayManager;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.DialogFactory;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.http.ResultCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for all channels. The lifecycle and activity hooks only log unless a channel overrides
 * them. Payment runs in fixed order: create the order on the server, call channelPay, call the
 * channel's own pay if channelPay returns true, then have submitPayment confirm the result with
 * the server.
 */
public abstract class BaseChannel implements PayManager, AccountManager,
        LifecycleDispatcher, AppInitializer, RoleReporter, ExitManager {
    /**
     * Created on the first pay from the activity passed then and reused by every later pay. It is
     * shown before the create-order request and dismissed in both of that request's callbacks, but
     * never during the order query.
     */
    protected Dialog loadingDialog;
    /**
     * Allows one extra order query when the server answers -104. It starts true, is cleared when
     * that retry is sent, and is set back to true when the retry also gets -104.
     */
    protected boolean retrying = true;

    /**
     * Its result is sent to the server as the sExtrasParams field of the create-order request. The
     * default logs its arguments and returns an empty string, so a channel with nothing extra need
     * not override it.
     */
    public String getCreateOrderSExtrasParams(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        Logger.debug("getCreateOrderSExtrasParams() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "]");
        return "";
    }

    /**
     * Builds the body of the order query sent by submitPayment after channelPay reports success.
     * The default sends just the server order id and the role's user id; activity, data, orderInfo
     * and iPayInfo are only logged, for overrides that need them.
     */
    protected Map<String, Object> getQueryOrderParams(
            Activity activity, JSONObject data, GameRoleInfo gameRoleInfo,
            OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId) {
        Logger.debug("getQueryOrderParams() called with: activity = [" + activity + "], data = [" + data + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "]");
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", sOrderId);
        params.put("uid", gameRoleInfo.getUserId());
        return params;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
    }

    @Override
    public void handIntent(Intent intent) {
        Logger.info("handIntent");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.info("onNewIntent");
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.info("onDestroy");
        // Ends the whole app process as soon as the activity is destroyed, so anything placed
        // after this call in an override that calls super does not run.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onStop(Activity activity) {
        Logger.info("onStop");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult");
    }

    @Override
    public void onStart(Activity activity) {
        Logger.info("onStart");
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        Logger.info("onDetachedFromWindow");
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        Logger.info("onAttachedToWindow");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.info("onRestart");
    }

    @Override
    public void onPause(Activity activity) {
        Logger.info("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.info("onResume");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug("onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    @Override
    public void onCreate(Activity activity) {
        Logger.debug("onCreate() called with: activity = [" + activity + "]");
    }

    @Override
    public void attachBaseContext(Context base) {
        Logger.debug("attachBaseContext() called with: base = [" + base + "]");
    }

    @Override
    public void pay(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        // Only the first pay creates the dialog, so later pays show it on the activity passed the
        // first time.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(activity);
        }
        loadingDialog.show();
        // Step one of the order flow. The channel's extra params are computed now, before the
        // request is sent.
        ServerApi.getInstance().createOrder(activity, gameRoleInfo, orderInfo, getCreateOrderSExtrasParams(activity, gameRoleInfo, orderInfo), new ResultCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                loadingDialog.dismiss();
                try {
                    // The response body is parsed as JSON text, and a code of 1 means the order
                    // exists. A missing code, data or orderId throws JSONException, which ends in
                    // error -2 below.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderId = data.getString("orderId");
                        // Saved before any channel payment starts, so the pending order is
                        // recorded even if the payment then fails or is dropped.
                        CpsReporter.getInstance().savePendingPayment(activity, gameRoleInfo, orderInfo, orderId);
                        // The default channelPay does nothing and returns true, which hands over
                        // to the abstract pay below. A channel that pays inside channelPay
                        // returns false so the abstract pay is skipped.
                        boolean propagation = channelPay(activity, data, gameRoleInfo, orderInfo,
                                new IPayInfo(orderInfo.getProductID(), orderInfo.getCPOrderID(), orderInfo.getProductName())
                                , orderId, new PayCallback() {
                                    @Override
                                    public void onSuccess(IPayInfo iPayInfo) {

                                        submitPayment(activity, gameRoleInfo,
                                                orderInfo, iPayInfo, orderId, getQueryOrderParams(activity, data, gameRoleInfo, orderInfo, iPayInfo, orderId), callback);
                                    }

                                    @Override
                                    public void onFaild(int errorCode, String msg) {
                                        callback.onFaild(errorCode, msg);
                                    }
                                });

                        // Runs only when channelPay returned true. The abstract pay then handles
                        // the payment and calls submitPayment itself, as VivoChannel does.
                        if (propagation) {
                            pay(activity, data, gameRoleInfo, orderInfo, callback);
                        }
                    } else {
                        // The server refused the order. Its msg goes to the game with code -1 and
                        // no payment is started.
                        callback.onFaild(-1, jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {
                    Logger.error(s + e);
                    e.printStackTrace();
                    // Parse errors use code -2, the same code as a network failure, but with a
                    // message saying the data could not be parsed.
                    callback.onFaild(-2, "订单创建异常，解析数据失败");
                }
            }

            @Override
            public void onFailure(String s, Throwable e) {
                loadingDialog.dismiss();
                // Network or request failure while creating the order; the dialog is closed and no
                // order id exists, so nothing was saved.
                callback.onFaild(-2, "订单创建异常");
            }
        });
    }

    /**
     * Package-private, so only channels in this package can implement it. data is the data object
     * from the create-order response, which holds orderId and any channel fields such as
     * VivoChannel's param.
     */
    abstract void pay(Activity context, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);

    /**
     * A hook that runs between order creation and payment. Return true to go on to the abstract
     * pay. Return false after starting payment here, and call the given callback when done; its
     * onSuccess runs submitPayment with getQueryOrderParams.
     */
    protected boolean channelPay(
            Activity activity, JSONObject data,
            GameRoleInfo gameRoleInfo, OrderInfo orderInfo,
            IPayInfo iPayInfo, String sOrderId,
            PayCallback callback) {
        Logger.debug("channelPay() called with: activity = [" + activity + "], data = [" + data + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "], callback = [" + callback + "]");
        return true;
    }

    protected void submitPayment(final Activity activity, final GameRoleInfo gameRoleInfo,
                                 final OrderInfo orderInfo, final IPayInfo iPayInfo,
                                 final String sOrderId,
                                 final Map<String, Object> params, final PayCallback callback) {
        // Step two: the server is asked whether the order is paid. The game's callback is called
        // only from inside this response handler.
        ServerApi.getInstance().queryOrder(activity, params, new ResultCallback() {
            @Override
            public void onSuccess(String s, Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // Payment is reported to CpsReporter before the game learns of success.
                        CpsReporter.getInstance().reportPay(activity, gameRoleInfo, orderInfo, sOrderId);
                        callback.onSuccess(iPayInfo);
                    } else if (code == -104) {
                        // Query once more on -104 before reporting the failure
                        if (retrying) {
                            retrying = false;
                            // The retry goes out at once with the same params and callback, and no
                            // delay. Example: first -104 → retrying false, query again; second
                            // -104 → retrying true, onFaild(-104, msg).
                            submitPayment(activity, gameRoleInfo, orderInfo, iPayInfo, sOrderId, params, callback);
                        } else {
                            retrying = true;
                            callback.onFaild(code, jsonObject.getString("msg"));
                        }
                    } else {
                        // Any other code is passed straight to the game, with the server's own
                        // code and msg.
                        callback.onFaild(code, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON, or that lacks code or msg, fails the payment
                    // with code -1.
                    callback.onFaild(-1, "支付失败");
                }
            }

            @Override
            public void onFailure(String s, Throwable e) {
                Logger.error(s + e);
                callback.onFaild(-1, "支付失败");
            }
        });
    }


    /**
     * Runnable that submits the order query again.
     */
    static class PayRetryTask implements Runnable {
        /**
         * Holds every argument submitPayment needs, so the query can be run later from any
         * executor or handler as a Runnable.
         */
        private final BaseChannel channel;
        private final Activity activity;
        private final GameRoleInfo roleInfo;
        private final OrderInfo orderInfo;
        private final IPayInfo payInfo;
        private final String orderId;
        private final Map<String, Object> params;
        private final PayCallback callback;

        PayRetryTask(BaseChannel channel, Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo,
                     IPayInfo payInfo, String orderId, Map<String, Object> params, PayCallback callback) {
            this.channel = channel;
            this.activity = activity;
            this.roleInfo = roleInfo;
            this.orderInfo = orderInfo;
            this.payInfo = payInfo;
            this.orderId = orderId;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Calls submitPayment on the saved channel, so that channel's retrying flag still
            // applies.
            channel.submitPayment(activity, roleInfo, orderInfo, payInfo, orderId, params, callback);
        }
    }


}

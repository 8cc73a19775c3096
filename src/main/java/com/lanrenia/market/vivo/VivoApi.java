/*
 * Wraps the vivo union SDK in static calls for the game's start-up, account, payment, role and
 * exit flows. It turns vivo callbacks into the common LoginCallback, PayCallback and ExitCallback
 * types. login marks privacy as agreed, registers the account listener and starts the vivo login.
 * A successful login also registers the missed-order handler for that user and asks the SDK for
 * missed orders, each of which reaches the SupplementCallback. reportOrderComplete passes order
 * entries back to the SDK. The class keeps no state of its own.
 */
package com.lanrenia.market.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.SDKYXCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class VivoApi {
    private static final String TAG = "VivoApi";

    /**
     * 初始化
     */
    public static void initApplication(Application application, String appId, Boolean passPrivacy, InitApplicationCallback callback) {
        // The caller's privacy flag goes into the config before initSdk runs.
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        vivoConfigInfo.setPassPrivacy(passPrivacy);
        VivoUnionSDK.initSdk(application, appId, false,vivoConfigInfo);
        // onSuccess fires right after initSdk returns. There is no failure path, so this callback
        // cannot report a later SDK error.
        callback.onSuccess();
    }

    /**
     * 登录
     */
    public static void login(Activity activity, LoginCallback callback, SupplementCallback supplementCallback) {
        // onPrivacyAgreed runs on every login call, so callers need no separate step before
        // logging in.
        onUserAgreed(activity);
        // The listener is registered before VivoUnionSDK.login, so the login result cannot arrive
        // with no listener in place.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String username, String userId, String authToken) {
                // The handler is registered before queryMissOrderResult so that orders returned by
                // the query reach supplementCallback. The same userId is both the query key and
                // the openId sent with each order.
                registerMissOrderEventHandler(activity, userId, supplementCallback);
                VivoUnionSDK.queryMissOrderResult(userId);
                // IUserInfo receives userId, username, authToken in that order, which differs from
                // this callback's username-first order.
                callback.onSuccess(new IUserInfo(userId, username, authToken));
            }

            // The channel's logout goes on to the game's ChannelLogoutCallback.
            @Override
            public void onVivoAccountLogout(int errorCode) {
                // If no ChannelLogoutCallback has been set, the logout goes nowhere, and errorCode
                // is never passed on.
                ChannelLogoutCallback logoutCallback = SDKYXCallback.getInstance().getChannelLogoutCallback();
                if (logoutCallback != null) {
                    logoutCallback.channelLogout();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // Cancel is reported as a failure with code -1, the same code pay uses for both
                // cancel and failure.
                callback.onFaild(-1, "取消登录");
            }
        });
        VivoUnionSDK.login(activity);
    }

    /**
     * 通知SDK用户已同意隐私协议
     */
    private static void onUserAgreed(Activity activity) {
        VivoUnionSDK.onPrivacyAgreed(activity);
    }

    /**
     * 实名认证
     */
    public static void realname(Activity activity, VivoRealNameInfoCallback callback) {
        // The result goes straight to the caller's vivo callback, unlike login and pay, which
        // convert to common types.
        VivoUnionSDK.getRealNameInfo(activity, callback);
    }

    /**
     * 角色上报
     */
    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    /**
     * 支付
     */
    public static void pay(Activity activity, VivoPayInfo vivoPayInfo, IPayInfo yxPayInfo, PayCallback callback) {
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                // Codes 0 and -100 both count as success and return the game's own IPayInfo, not
                // OrderResultInfo. -1 means cancelled. Any other code, for example -2, falls to
                // default as a generic failure. Every failure uses code -1, so callers can tell
                // cancel from failure only by the message.
                switch (code) {
                    case 0:
                    case -100:
                        callback.onSuccess(yxPayInfo);
                        break;
                    case -1:
                        //取消支付
                        callback.onFaild(-1, "取消支付");
                        break;
                    default:
                        //支付失败
                        callback.onFaild(-1, "支付失败");
                }
            }
        });
    }

    /**
     * 注册补单处理，每条补单数据回调给supplementCallback
     */
    public static void registerMissOrderEventHandler(Context context, String openId, SupplementCallback supplementCallback) {
        // For each batch the SDK delivers, every order is logged and passed on one by one, with
        // the openId captured at registration. An empty list produces no calls.
        VivoUnionSDK.registerMissOrderEventHandler(context, list -> {
            for (int i = 0; i < list.size(); i++) {
                Log.d(TAG, "process: " + list.get(i).getCpOrderNumber());
                supplementCallback.onSuccess(list.get(i).getCpOrderNumber(), openId, list.get(i).getTransNo());
            }
        });
    }

    /**
     * Receives one missed order per call: the game's order number, the user ID from login, and the
     * SDK's transNo.
     */
    public interface SupplementCallback {
        void onSuccess(String cpOrderNumber, String openId, String transNo);
    }

    private static void getChannelInfo(){
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelId) {
                //此回调内可接收此渠道包的渠道号，cp可根据渠道定制业务逻辑
            }
        });
    }

    public static void reportOrderComplete(List<String> list) {
        // The flag is always true here; callers choose only which entries to report.
        VivoUnionSDK.reportOrderComplete(list, true);
    }

    public static void exit(Activity activity, ExitCallback callback) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            // Cancel does nothing, so the game keeps running and exitFinish is not called.
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                // exitFinish has to run before killProcess, because the process ends at the kill
                // and nothing after it would run.
                callback.exitFinish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

}

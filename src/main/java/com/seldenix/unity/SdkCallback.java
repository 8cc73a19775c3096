/*
 * Turns XSdk's listener calls into messages for the game and keeps two flags, readable through
 * isInited and isLogined. Every listener goes through send, which builds the message and hands it
 * to JSBridge.nativeSendMessage. A message that cannot be built is logged and not sent. inited
 * turns true on the first successful init and never goes back. logined follows a login success and
 * either kind of logout.
 */
package com.seldenix.unity;

import com.seldenix.base.LogUtil;
import com.seldenix.base.UserInfo;
import com.seldenix.base.listener.AntiAddictionListener;
import com.seldenix.base.listener.BindAccountListener;
import com.seldenix.base.listener.BindPhoneListener;
import com.seldenix.base.listener.CustomListener;
import com.seldenix.base.listener.DeleteAccountListener;
import com.seldenix.base.listener.ExitListener;
import com.seldenix.base.listener.InitListener;
import com.seldenix.base.listener.InviteListener;
import com.seldenix.base.listener.LoginListener;
import com.seldenix.base.listener.LogoutListener;
import com.seldenix.base.listener.PayListener;
import com.seldenix.base.listener.PushListener;
import com.seldenix.base.listener.QueryNoticesListener;
import com.seldenix.base.listener.QueryProductsListener;
import com.seldenix.base.listener.QueryQuestionnaireListener;
import com.seldenix.base.listener.RegAccountListener;
import com.seldenix.base.listener.RequestServersListener;
import com.seldenix.base.listener.RewardedVideoListener;
import com.seldenix.base.listener.ShareListener;
import com.seldenix.base.listener.SwitchAccountListener;
import com.seldenix.laya.JSBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners MainActivity gives XSdk. Each result goes to the game as one JSON message through
 * JSBridge: {"event":"login","result":"success","data":{...}}, or on failure
 * {"event":"login","result":"failed","code":"-1","msg":"..."}.
 */
public class SdkCallback {
    // Read from JS's thread through GetValueBySdk.
    private volatile boolean inited = false;
    private volatile boolean logined = false;

    /**
     * The activity is not kept; none of the listeners need it.
     */
    public SdkCallback(MainActivity activity) {
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isLogined() {
        return logined;
    }

    /**
     * data, when not null, is JSON text and goes in as an object.
     */
    private static void send(String event, String result, String data, String code, String msg) {
        // data must be JSON object text. "{}" gives "data":{}, while any other text makes the
        // constructor throw, and the whole message is then dropped after logging. code and msg go
        // in together, keyed on code being non-null.
        try {
            JSONObject json = new JSONObject().put("event", event).put("result", result);
            // For example, pay success with data {"cpOrderID":"A1"} goes out as
            // {"event":"pay","result":"success","data":{"cpOrderID":"A1"}}.
            if (data != null) {
                json.put("data", new JSONObject(data));
            }
            if (code != null) {
                json.put("code", code).put("msg", msg);
            }
            // Runs on whatever thread the listener was called on; nothing here switches threads.
            JSBridge.nativeSendMessage(json.toString());
        } catch (JSONException e) {
            LogUtil.e("send " + event + " failed: " + e);
        }
    }

    public final InitListener initListener = new InitListener() {
        @Override
        public void onSuccess(String data) {
            // Set before the message goes out, so anything reacting to it already reads true.
            inited = true;
            send("initSdk", "success", data, null, null);
        }

        @Override
        public void onFailed(String code, String msg) {
            // A failure leaves inited as it was, so an earlier success still stands.
            send("initSdk", "failed", null, code, msg);
        }
    };

    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onAgree(boolean agreed) {
            // Agreement is its own event, "agree", with a result but no data or code.
            send("agree", agreed ? "success" : "failed", null, null, null);
        }

        @Override
        public void onFailed(String code, String msg) {
            send("login", "failed", null, code, msg);
        }

        @Override
        public void onCancel() {
            // Cancel is a third result beside success and failed, and it carries no code.
            send("login", "cancel", null, null, null);
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            logined = true;
            // rawData becomes the data object, so it must be JSON object text. XSdk fills it with
            // userId, userName and token.
            send("login", "success", userInfo.getRawData(), null, null);
        }
    };

    public final LogoutListener logoutListener = new LogoutListener() {
        @Override
        public void onFailed(String code, String msg) {
            send("logout", "failed", null, code, msg);
        }

        @Override
        public void onSuccess(String msg) {
            logined = false;
            // msg is parsed as the data object; XSdk passes "{}".
            send("logout", "success", msg, null, null);
        }

        @Override
        public void setLogout() {
            // A logout the channel starts also clears logined, but is sent under its own event,
            // setLogout.
            logined = false;
            send("setLogout", "success", null, null, null);
        }
    };

    public final PayListener payListener = new PayListener() {
        @Override
        public void onSuccess(String data) {
            send("pay", "success", data, null, null);
        }

        @Override
        public void onFailed(String code, String msg) {
            send("pay", "failed", null, code, msg);
        }
    };

    public final ExitListener exitListener = new ExitListener() {
        @Override
        public void onExit() {
            // Exit carries no data; the game decides what follows.
            send("exit", "success", null, null, null);
        }
    };

    // Nothing in this build calls these.
    public final SwitchAccountListener switchAccountListener = new SwitchAccountListener() {};
    public final ShareListener shareListener = new ShareListener() {};
    public final RequestServersListener requestServersListener = new RequestServersListener() {};
    public final AntiAddictionListener antiAddictionListener = new AntiAddictionListener() {};
    public final InviteListener inviteListener = new InviteListener() {};
    public final BindPhoneListener bindPhoneListener = new BindPhoneListener() {};
    public final DeleteAccountListener deleteAccountListener = new DeleteAccountListener() {};
    public final CustomListener customListener = new CustomListener() {};
    public final QueryProductsListener queryProductsListener = new QueryProductsListener() {};
    public final QueryQuestionnaireListener queryQuestionnaireListener = new QueryQuestionnaireListener() {};
    public final RegAccountListener regAccountListener = new RegAccountListener() {};
    public final PushListener pushListener = new PushListener() {};
    public final QueryNoticesListener queryNoticesListener = new QueryNoticesListener() {};
    public final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {};
    public final BindAccountListener bindAccountListener = new BindAccountListener() {};
}

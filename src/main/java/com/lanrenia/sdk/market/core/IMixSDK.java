/*
 * Abstract base of the SDK facade the game calls. It implements the channel, activity, lifecycle,
 * account, exit and payment APIs by forwarding to six channel-side helpers, and adds event and CPS
 * reports around init, login and role updates. Lifecycle calls are forwarded on the caller's
 * thread, while exit, login, logout, pay and setGameRoleInfo are posted to the main looper.
 * currentActivity is set by onResume, onPause and pay, and it is the activity that the posted
 * calls hand to the channel and the reporters. onApplicationCreate calls MarketSdk.init, and init
 * then starts through MarketSdk.login.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.SDKYXCallback;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.AccountApi;
import com.lanrenia.sdk.market.api.ActivityApi;
import com.lanrenia.sdk.market.api.ChannelApi;
import com.lanrenia.sdk.market.api.ExitApi;
import com.lanrenia.sdk.market.api.LifecycleApi;
import com.lanrenia.sdk.market.api.PaymentApi;
import com.lanrenia.sdk.market.channel.listener.AppInitializer;
import com.lanrenia.sdk.market.channel.listener.RoleReporter;
import com.lanrenia.sdk.market.channel.listener.ExitManager;
import com.lanrenia.sdk.market.channel.listener.LifecycleDispatcher;
import com.lanrenia.sdk.market.channel.listener.AccountManager;
import com.lanrenia.sdk.market.channel.listener.PayManager;
import com.lanrenia.sdk.market.api2.MarketSdk;
import com.lanrenia.sdk.market.config.SessionTracker;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.PrefUtil;

public abstract class IMixSDK implements ChannelApi, ActivityApi, LifecycleApi, AccountApi, ExitApi, PaymentApi {

    public static final int VERSION_CODE = 113;
    /**
     * Sent as sdkVersion or sdk_version in the install, login and payment CPS reports.
     */
    public static final String VERSION_NAME = "1.1.3";
    protected final AppInitializer appInitializer;
    protected final RoleReporter roleReporter;
    protected final LifecycleDispatcher lifecycleDispatcher;
    protected final AccountManager accountManager;
    protected final PayManager payManager;
    protected final ExitManager exitManager;
    /**
     * null until onResume, onPause or pay runs; exit, login and setGameRoleInfo read it when their
     * posted runnable runs, not when they are called.
     */
    protected Activity currentActivity;
    protected IUserInfo userInfo;
    /**
     * Created on first use by runOnMainThread.
     */
    private Handler mainHandler;

    /**
     * Each of the six roles is assigned the result of the channel class's getInstance().
     */
    protected IMixSDK() {
        appInitializer = VivoChannel.getInstance();
        roleReporter = VivoChannel.getInstance();
        lifecycleDispatcher = VivoChannel.getInstance();
        accountManager = VivoChannel.getInstance();
        payManager = VivoChannel.getInstance();
        exitManager = VivoChannel.getInstance();
    }

    /**
     * Compares the caller's looper with the main looper; for example,
     * throwIfNotOnMainThread("pay") called off the main thread throws IllegalStateException with
     * "pay must be invoked from the main thread."
     */
    public static void throwIfNotOnMainThread(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(method + " must be invoked from the main thread.");
        }
    }

    /**
     * Always posts, even when called on the main thread, so the runnable runs after the current
     * message instead of inline.
     */
    protected void runOnMainThread(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        appInitializer.attachBaseContext(newBase);
    }

    @Override
    public void exit(final ExitCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                exitManager.exit(currentActivity, callback);
            }
        });
    }

    @Override
    public String getChannel() {
        return MarketSdk.getChannelId();
    }

    @Override
    public IUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void handIntent(Intent intent) {
        lifecycleDispatcher.handIntent(intent);
    }

    public void init(Activity activity, InitCallback callback) {
        // Init starts through MarketSdk.login; the wrapper carries this object, the activity and
        // the game's callback for the later success or failure.
        MarketSdk.login(activity, new InitWrapper(this, activity, callback));
    }

    @Override
    public void init(Activity activity, InitCallback callback, ChannelLogoutCallback channelLogoutCallback) {
        init(activity, callback);
        // The logout callback is registered after init has started, not after it finishes.
        setChannelLogoutCallback(channelLogoutCallback);
    }

    @Override
    public boolean isSupportExitDialog() {
        return exitManager.isExitSupported();
    }

    @Override
    public boolean isSupportLogout() {
        return accountManager.isSupportLogout();
    }

    @Override
    public void login(final LoginCallback callback) {
        // Sent on the caller's thread before the login is posted, and dropped once the new-device
        // flag is "false".
        GameEventReporter.getInstance().reportEvent(currentActivity, "login");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                accountManager.login(currentActivity, new LoginCallback() {
                    @Override
                    public void onFaild(int code, String msg) {
                        callback.onFaild(code, msg);
                    }

                    @Override
                    public void onSuccess(IUserInfo data) {
                        // userInfo is set before the reports and the game's callback, so
                        // getUserInfo already returns this user inside them.
                        userInfo = data;
                        CpsReporter.getInstance().reportLogin(currentActivity, data.getUserId(), data.getUserName());
                        // The answer to this event sets the uid flag that decides whether
                        // createRole is sent later.
                        GameEventReporter.getInstance().reportAccountEvent(currentActivity, "loginSuccess");
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    @Override
    public void logout(final LogoutCallback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                accountManager.logout(callback);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public void onApplicationCreate(Application application, InitApplicationCallback callback) {
        // The privacy flag is written only after a successful init, so no startUpGame event is
        // sent on the first launch; on later launches it is sent here, before the channel's
        // application init.
        MarketSdk.init(application);
        if (PrefUtil.getBoolean(application, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
            GameEventReporter.getInstance().privacyAgreed = true;
            GameEventReporter.getInstance().reportEvent(application, "startUpGame");
        }
        appInitializer.initApplication(application, callback);
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        lifecycleDispatcher.onAttachedToWindow(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        lifecycleDispatcher.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity activity) {
        lifecycleDispatcher.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        lifecycleDispatcher.onDestroy(activity);
        SessionTracker.getInstance().onDestroy();
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        lifecycleDispatcher.onDetachedFromWindow(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        lifecycleDispatcher.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        // onPause records the activity too, so currentActivity holds the last one seen by either
        // callback.
        currentActivity = activity;
        lifecycleDispatcher.onPause(activity);
        SessionTracker.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lifecycleDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        lifecycleDispatcher.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        currentActivity = activity;
        lifecycleDispatcher.onResume(activity);
        SessionTracker.getInstance().onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        lifecycleDispatcher.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        lifecycleDispatcher.onStop(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        lifecycleDispatcher.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void pay(final Activity activity, final GameRoleInfo roleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        // Set before posting, so the channel and any later posted calls use the paying activity.
        currentActivity = activity;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                payManager.pay(activity, roleInfo, orderInfo, callback);
            }
        });
    }

    @Deprecated
    @Override
    public void setChannelLogoutCallback(ChannelLogoutCallback callback) {
        SDKYXCallback.getInstance().setChannelLogoutCallback(callback);
    }

    @Override
    public void setGameRoleInfo(final GameRoleInfo roleInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Type 3 sends enterGame under the new-device gate and type 1 sends createRole
                // under the uid gate; other types send no game event but still reach CPS, which
                // applies its level filter, and the channel.
                if (roleInfo.getType() == 3) {
                    GameEventReporter.getInstance().reportRoleEvent(currentActivity, roleInfo, "enterGame");
                } else if (roleInfo.getType() == 1) {
                    GameEventReporter.getInstance().reportAccountRoleEvent(currentActivity, roleInfo, "createRole");
                }
                CpsReporter.getInstance().reportRoleEvent(currentActivity, roleInfo);
                roleReporter.reportRoleInfo(currentActivity, roleInfo);
            }
        });
    }
}

/*
 * Singleton entry point that checks its arguments and then hands each call to the inherited
 * IMixSDK implementation. exit and pay are throttled by one shared 500 ms guard, so an accepted
 * call to either one blocks both for the next half second. pay and setGameRoleInfo fill the
 * caller's role info with the user id, the user name and the channel before passing it on. The
 * user id and name come from the inherited userInfo, and the channel from getChannel().
 * getInstance calls throwIfNotOnMainThread before anything else.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.core.IMixSDK;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.CheckUtil;
import com.lanrenia.sdk.market.util.Logger;

/**
 * 对外提供API
 */
@SuppressWarnings("ALL")
public class MixSDKAPI extends IMixSDK{

    private static volatile MixSDKAPI instance = null;

    private MixSDKAPI(){
    }

    /**
     * Double-checked locking creates the one instance on first use. The volatile field makes the
     * finished object visible to a thread that reads it outside the lock.
     */
    public static MixSDKAPI getInstance() {
        throwIfNotOnMainThread("MixSDKAPI getInstance");
        if(instance == null) {
            synchronized (MixSDKAPI.class) {
                if(instance == null){
                    instance = new MixSDKAPI();
                }
            }
        }
        return instance;
    }


    @Override
    public void exit(ExitCallback callback) {
        // A throttled call returns at once, so the callback is never invoked for it.
        if(isFastDoubleInvoke()){
            return;
        }
        CheckUtil.checkNotNull(callback, "callback is null");
        super.exit(callback);
    }

    @Override
    @Deprecated
    public void init(Activity activity, InitCallback callback) {
        CheckUtil.checkNotNull(activity, "activity is null");
        CheckUtil.checkNotNull(callback, "callback is null");
        super.init(activity, callback);
    }

    @Override
    public void init(Activity activity, InitCallback callback, ChannelLogoutCallback logoutCallback) {
        CheckUtil.checkNotNull(activity, "activity is null");
        CheckUtil.checkNotNull(callback, "callback is null");
        CheckUtil.checkNotNull(logoutCallback, "logoutCallback is null");
        super.init(activity, callback, logoutCallback);
    }

    @Override
    public void login(LoginCallback callback) {
        CheckUtil.checkNotNull(callback, "callback is null");
        super.login(callback);
    }

    @Override
    public void logout(LogoutCallback callback) {
        CheckUtil.checkNotNull(callback, "callback is null");
        super.logout(callback);
    }

    @Override
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback) {
        if(isFastDoubleInvoke()){
            return;
        }

        CheckUtil.checkNotNull(gameRoleInfo, "gameRoleInfo is null");
        // Only gameRoleInfo is checked before this point, so the role object is already changed
        // when a later null check on activity, orderInfo or callback throws.
        gameRoleInfo.setUserId(userInfo.getUserId());
        gameRoleInfo.setUsername(userInfo.getUserName());
        gameRoleInfo.setChannelName(getChannel());

        CheckUtil.checkNotNull(activity, "activity is null");
        CheckUtil.checkNotNull(orderInfo, "orderInfo is null");
        CheckUtil.checkNotNull(callback, "callback is null");

        super.pay(activity, gameRoleInfo, orderInfo, callback);
    }

    @Override
    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        CheckUtil.checkNotNull(gameRoleInfo, "gameRoleInfo is null");
        gameRoleInfo.setUserId(userInfo.getUserId());
        gameRoleInfo.setUsername(userInfo.getUserName());
        gameRoleInfo.setChannelName(getChannel());
        super.setGameRoleInfo(gameRoleInfo);
    }

    /**
     * 防止重复点击
     */
    private long lastCallTime = 0;
    /**
     * The time is compared with the last accepted call, not the last attempted one. With
     * lastCallTime 10000, a call at 10300 gives 300 and is dropped, and lastCallTime stays 10000.
     * A call at 10600 gives 600, is accepted and stores 10600. The first call compares against 0,
     * so it passes. A difference of 0 or less, such as the same millisecond or a clock set back,
     * also counts as accepted.
     */
    private boolean isFastDoubleInvoke(){
        boolean flag = false;

        long curTime = System.currentTimeMillis();
        long timeD = curTime - lastCallTime;
        if ( 0 < timeD && timeD < 500 ) {
            Logger.log("调用无效");
            flag = true;
        } else {
            lastCallTime = curTime;
        }

        return flag;
    }
}

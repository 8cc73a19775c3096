/*
 * Maps each XSdkBase hook onto MixSDKAPI. Every call passes the inherited activity or the game's
 * JSON, and every MixSDKAPI callback becomes a call on one of the inherited listeners, with int
 * error codes turned into text. Login writes the account into the inherited userInfo before the
 * listener is told. pay and reportData build the role the same way through roleInfo. Lifecycle
 * events are forwarded unchanged.
 */
package com.seldenix;

import android.content.Intent;
import android.content.res.Configuration;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.seldenix.base.XSdkBase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel adapter of this build: vivo, served by the market SDK. The hooks the market SDK
 * serves go to MixSDKAPI and their results to the listeners MainActivity set; every other hook
 * stays as XSdkBase has it.
 */
public class XSdk extends XSdkBase {
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static XSdk instance;

    /**
     * Taken when MainActivity creates XSdk, on the main thread: MixSDKAPI.getInstance() throws on
     * any other, and GetValueBySdk may come from JS's thread.
     */
    private final MixSDKAPI sdk = MixSDKAPI.getInstance();

    /**
     * synchronized, so two threads racing on the first call build only one XSdk and so only one
     * MixSDKAPI lookup.
     */
    public static synchronized XSdk getInstance() {
        if (instance == null) {
            instance = new XSdk();
        }
        return instance;
    }

    /**
     * A JSON object of the given key and value pairs.
     */
    private static String json(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        // Pairs go key, then value. An odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException. The LinkedHashMap keeps insertion order, so
        // json("a","1","b","2") gives {"a":"1","b":"2"}.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return new JSONObject(map).toString();
    }

    @Override
    protected String getXSdkName() {
        return sdk.getChannel();
    }

    @Override
    protected boolean hasLogout() {
        return sdk.isSupportLogout();
    }

    @Override
    protected boolean hasExit() {
        return sdk.isSupportExitDialog();
    }

    @Override
    protected void initSdk() {
        sdk.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                // Init has no data of its own, so the game receives an empty object.
                initListener.onSuccess("{}");
            }

            @Override
            public void onFaild(int code, String msg) {
                // Listeners carry codes as text, so a channel code of -1 arrives as "-1".
                initListener.onFailed(String.valueOf(code), msg);
            }
        }, new ChannelLogoutCallback() {
            @Override
            public void channelLogout() {
                // A logout the channel starts by itself goes to setLogout, not onSuccess, so the
                // game can tell it apart from one it asked for.
                logoutListener.setLogout();
            }
        });
    }

    @Override
    protected void login() {
        sdk.login(new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo info) {
                // The account is stored in the shared userInfo before the listener runs, so the
                // listener reads the new userId, userName and token.
                userInfo.setRawData(json("userId", info.getUserId(), "userName", info.getUserName(),
                        "token", info.getUserToken()));
                loginListener.onSuccess(userInfo);
            }

            @Override
            public void onFaild(int code, String msg) {
                loginListener.onFailed(String.valueOf(code), msg);
            }
        });
    }

    @Override
    protected void logout() {
        sdk.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                // Same empty-object data as a successful init.
                logoutListener.onSuccess("{}");
            }

            @Override
            public void onFailed(int code, String msg) {
                logoutListener.onFailed(String.valueOf(code), msg);
            }
        });
    }

    /**
     * The game's role from the fields of msgPara named as GameRoleInfo's.
     */
    private static GameRoleInfo roleInfo(JSONObject msgPara) {
        // Missing fields fall back to optString's "" and to 0 from optInt and optLong, so an empty
        // msgPara still yields a role.
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID(msgPara.optString("serverID"));
        role.setServerName(msgPara.optString("serverName"));
        role.setGameRoleID(msgPara.optString("gameRoleID"));
        role.setGameRoleName(msgPara.optString("gameRoleName"));
        role.setGameRoleLevel(msgPara.optInt("gameRoleLevel"));
        // gameRolePower is read twice, as a number and as text. A value like "12a" gives 0 to
        // setnGameRolePower and "12a" to setGameRolePower.
        role.setnGameRolePower(msgPara.optLong("gameRolePower"));
        role.setGameRolePower(msgPara.optString("gameRolePower"));
        role.setGameRoleCTime(msgPara.optLong("gameRoleCTime"));
        role.setChapter(msgPara.optString("chapter"));
        role.setType(msgPara.optInt("type"));
        return role;
    }

    /**
     * msgPara holds the order (cpOrderID, productID, productName, productDesc, amount in fen) and
     * the role as reportData has it. A success gives the game back its cpOrderID.
     */
    @Override
    protected void pay(JSONObject msgPara) {
        // Captured by the success callback, which reads its cpOrderID after the channel answers.
        final OrderInfo order = new OrderInfo();
        order.setCPOrderID(msgPara.optString("cpOrderID"));
        order.setProductID(msgPara.optString("productID"));
        order.setProductName(msgPara.optString("productName"));
        order.setProductDesc(msgPara.optString("productDesc"));
        // A missing or non-numeric amount becomes 0 and is still sent.
        order.setAmount(msgPara.optInt("amount"));
        sdk.pay(activity, roleInfo(msgPara), order, new PayCallback() {
            @Override
            public void onSuccess(IPayInfo payInfo) {
                // Only the game's own order id goes back; the channel's payInfo is not passed on.
                payListener.onSuccess(json("cpOrderID", order.getCPOrderID()));
            }

            @Override
            public void onFaild(int code, String msg) {
                payListener.onFailed(String.valueOf(code), msg);
            }
        });
    }

    @Override
    protected void reportData(JSONObject msgPara) {
        // Only hands the role to the channel; no result goes back to the game.
        sdk.setGameRoleInfo(roleInfo(msgPara));
    }

    @Override
    protected void exit() {
        sdk.exit(new ExitCallback() {
            @Override
            public void exitFinish() {
                // Only the finish of the exit flow is reported; no cancel path exists here.
                exitListener.onExit();
            }
        });
    }

    @Override
    public void onCreate() {
        // The lifecycle hooks from here down forward to MixSDKAPI with no logic of their own.
        // Those that need an activity use the inherited field.
        sdk.onCreate(activity);
    }

    @Override
    public void onStart() {
        sdk.onStart(activity);
    }

    @Override
    public void onRestart() {
        sdk.onRestart(activity);
    }

    @Override
    public void onResume() {
        sdk.onResume(activity);
    }

    @Override
    public void onPause() {
        sdk.onPause(activity);
    }

    @Override
    public void onStop() {
        sdk.onStop(activity);
    }

    @Override
    public void onDestroy() {
        sdk.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Intent and configuration hooks pass only the event's own arguments, without the
        // activity.
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        sdk.onWindowFocusChanged(hasFocus);
    }

    /**
     * Answers 0, so the activity's own handling still runs.
     */
    @Override
    public int onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return 0;
    }

    @Override
    public void onAttachedToWindow() {
        sdk.onAttachedToWindow(activity);
    }

    @Override
    public void onDetachedFromWindow() {
        sdk.onDetachedFromWindow(activity);
    }
}

/*
 * Sends named game events to the event endpoint, each signed together with the game id, channel,
 * device, user id and time. The server's answers to two events decide whether later ones are sent.
 * The answer to startUpGame sets newDeviceFlag, kept in memory and in preferences; once it is
 * "false", every call through reportRoleEvent or reportEvent returns without sending. The answer
 * to loginSuccess sets uidFlag, kept only in memory; once it is "false", account events other than
 * loginSuccess are dropped. Until an answer arrives a flag is null and events go out.
 */
package com.lanrenia.sdk.market.core;

import android.content.Context;

import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.api2.ApiPaths;
import com.lanrenia.sdk.market.api2.MarketSdk;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.util.DeviceInfo;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.lanrenia.sdk.market.util.SignUtil;
import com.lanrenia.sdk.market.http.RequestHelper;
import com.lanrenia.sdk.market.http.ResultCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GameEventReporter {
    public boolean privacyAgreed = false;
    /**
     * volatile lets the double-checked lock in getInstance see a fully built instance without
     * locking on every call.
     */
    private volatile static GameEventReporter instance;
    /**
     * null while unknown, then "true" or "false"; read lazily from preferences and overwritten by
     * the startUpGame callback.
     */
    private String newDeviceFlag;
    /**
     * Never persisted, so each process starts with null and sends account events until a
     * loginSuccess answer sets "false".
     */
    private String uidFlag;

    private GameEventReporter() {

    }

    public static GameEventReporter getInstance() {
        if (instance == null) {
            synchronized (GameEventReporter.class) {
                if (instance == null) {
                    instance = new GameEventReporter();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Preferences are read only while the field is null; once a callback has set it, the in-memory
     * value is returned without reading storage.
     */
    private String readNewDeviceFlag(Context context) {
        if (newDeviceFlag == null) {
            newDeviceFlag = PrefUtil.getString(context, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", null);
        }
        return newDeviceFlag;
    }

    /**
     * Sends the event, with the user's id once logged in; the server's answer goes to callback,
     * which may be null.
     */
    private void sendEvent(Context context, String eventName, ResultCallback callback) {
        send(context, eventName, new HashMap<String, Object>(), callback);
    }

    /**
     * The role fields are put in the map first, so send signs them together with the common keys.
     */
    private void sendRoleEvent(Context context, String eventName, String roleName, String roleID, String serverName, String serverId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roleName", roleName);
        params.put("roleId", roleID);
        params.put("serverName", serverName);
        params.put("serverId", serverId);
        send(context, eventName, params, null);
    }

    /**
     * Adds the common keys to the caller's map, changing it, and signs everything in it; uid is ""
     * before login. Failures are logged, and both outcomes are forwarded only when callback is not
     * null.
     */
    private void send(Context context, String eventName, Map<String, Object> params, final ResultCallback callback) {
        IUserInfo user = MixSDKAPI.getInstance().getUserInfo();
        params.put("event", eventName);
        params.put("gid", MarketSdk.getConfigValue("game_id"));
        params.put("channel", MarketSdk.getChannelId());
        params.put("device", DeviceInfo.getDeviceId(context));
        params.put("uid", user == null ? "" : user.getUserId());
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("sign", SignUtil.sign(params));
        RequestHelper.requestAsync(ApiPaths.EVENT_URL, params, new ResultCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                if (callback != null) {
                    callback.onSuccess(url, result);
                }
            }

            @Override
            public void onFailure(String url, Throwable e) {
                Logger.error("event " + eventName + " " + e);
                if (callback != null) {
                    callback.onFailure(url, e);
                }
            }
        });
    }

    private String getUidFlag() {
        return uidFlag;
    }

    public void reportRoleEvent(final Context context, GameRoleInfo roleInfo, String eventName) {
        // Only an explicit "false" blocks; null, not yet known, lets the event through. Once the
        // flag is "false", startUpGame itself is blocked too.
        if (readNewDeviceFlag(context) != null && readNewDeviceFlag(context).equals("false")) {
            return;
        }
        if (eventName.equals("startUpGame")) {
            sendEvent(context, eventName, new ResultCallback() {
                @Override
                public void onSuccess(String path, Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // {"code":1,"data":{"deviceFlag":1}} marks a new device; code 0,
                        // deviceFlag 0, or a missing data object (which throws into the catch) all
                        // store "false".
                        if (jsonObject.getInt("code") == 1 && jsonObject.getJSONObject("data").getInt("deviceFlag") == 1) {
                            newDeviceFlag = "true";
                            PrefUtil.putString(context, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "true");
                        } else {
                            newDeviceFlag = "false";
                            PrefUtil.putString(context, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "false");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        newDeviceFlag = "false";
                        PrefUtil.putString(context, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "false");
                    }
                }

                @Override
                public void onFailure(String path, Throwable e) {
                    newDeviceFlag = "false";
                    PrefUtil.putString(context, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "false");
                }
            });
        } else {
            if (roleInfo != null) {
                sendRoleEvent(context, eventName, roleInfo.getGameRoleName(), roleInfo.getGameRoleID(), roleInfo.getServerName(), roleInfo.getServerID());
            } else {
                // With no roleInfo, only the common keys are sent, and without a callback.
                sendEvent(context, eventName, null);
            }
        }
    }

    public void reportEvent(Context context, String eventName) {
        reportRoleEvent(context, null, eventName);
    }

    public void reportAccountRoleEvent(final Context context, GameRoleInfo roleInfo, String eventName) {
        // loginSuccess is sent regardless of uidFlag, so every login asks the server again.
        if (eventName.equals("loginSuccess")) {
            sendEvent(context, eventName, new ResultCallback() {
                @Override
                public void onSuccess(String path, Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.getInt("code") == 1 && jsonObject.getJSONObject("data").getInt("uidFlag") == 1) {
                            uidFlag = "true";
                        } else {
                            uidFlag = "false";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String path, Throwable e) {
                    uidFlag = "false";
                }
            });
        } else {
            // Same gate as the device flag: only an explicit "false" stops the event.
            if (getUidFlag() != null && getUidFlag().equals("false")) {
                return;
            }
            if (roleInfo != null) {
                sendRoleEvent(context, eventName, roleInfo.getGameRoleName(), roleInfo.getGameRoleID(), roleInfo.getServerName(), roleInfo.getServerID());
            } else {
                sendEvent(context, eventName, null);
            }
        }
    }

    public void reportAccountEvent(Context context, String eventName) {
        reportAccountRoleEvent(context, null, eventName);
    }
}

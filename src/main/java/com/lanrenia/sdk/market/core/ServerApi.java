/*
 * Sends the SDK's four server requests: user info, create order, login check and order query. Each
 * public method fills a map with its own fields and hands it to sendRequest. buildCommonParams
 * adds app, channel, version, time and device fields to that map, signs or encodes it with
 * SignUtil and wraps it in a new body. RequestHelper then sends the body without blocking, and the
 * caller's ResultCallback gets the reply.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanrenia.sdk.market.api2.ApiPaths;
import com.lanrenia.sdk.market.api2.MarketSdk;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.DeviceInfo;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.lanrenia.sdk.market.util.SignUtil;
import com.lanrenia.sdk.market.http.RequestHelper;
import com.lanrenia.sdk.market.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ServerApi {

    /**
     * The holder class is loaded, and the single ServerApi built, only on the first getInstance
     * call. The JVM's class initialization makes sure only one is made.
     */
    private static final class SingletonHolder {
        static final ServerApi instance = new ServerApi();
    }

    private ServerApi() {
    }

    public static ServerApi getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Writes the common fields into the caller's map itself, so that map changes after the call.
     * Only appId and the encoded map are sent as the top-level body, not the raw fields.
     */
    private Map<String, Object> buildCommonParams(Context context, Map<String, Object> map) {
        map.put("appId", MarketSdk.getConfigValue("game_id"));
        map.put("channelCode", MarketSdk.getChannelId());
        map.put("version", IMixSDK.VERSION_NAME);
        // Unix time in whole seconds, as a string; for example 1234567 ms becomes "1234".
        map.put("time", System.currentTimeMillis() / 1000 + "");

        boolean isAgree = PrefUtil.getBoolean(context, "MIX_SDK_IS_AGREE_PRIVACY", false);
        // The real device id is read only after the privacy-consent flag is set in preferences;
        // until then "1" is sent instead.
        String device = isAgree ? DeviceInfo.getDeviceId(context) : "1";
        map.put("device", device);
        map.put("platform", "android");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        Logger.debug("getParams:" + map);
        // The outer body carries appId in plain form next to data, which holds the SignUtil.encode
        // output of all the fields.
        Map<String, Object> body = new HashMap<>();
        body.put("appId", MarketSdk.getConfigValue("game_id"));
        body.put("data", SignUtil.encode(map));
        return body;

    }

    private void sendRequest(Context context, String url, Map<String, Object> map, ResultCallback callback) {

        // Returns at once; the result reaches callback later, from RequestHelper.
        RequestHelper.requestAsync(url, buildCommonParams(context, map), callback);
    }


    public void requestUserInfo(Activity context, ResultCallback callback) {

        Map<String, Object> map = new HashMap<>();
        // Sends only the common fields, as the map starts empty.
        sendRequest(context, ApiPaths.USER_INFO, map, callback);
    }

    /**
     * The server and role fields come from gameRoleInfo and the product and amount fields from
     * orderInfo. The server id and name go out twice, under gameServerId/serverID and
     * gameServerName/serverName.
     */
    public void createOrder(Activity context, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String sExtrasParams, ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", gameRoleInfo.getUserId());
        params.put("gameServerId", gameRoleInfo.getServerID());
        params.put("gameServerName", gameRoleInfo.getServerName());
        params.put("amount", orderInfo.getAmount());
        params.put("productId", orderInfo.getProductID());
        params.put("productName", orderInfo.getProductName());
        params.put("productDesc", orderInfo.getProductDesc());
        params.put("getCoin", orderInfo.getCount());
        params.put("cpOrderId", orderInfo.getCPOrderID());
        params.put("extrasParams", orderInfo.getExtrasParams());
        params.put("gameRoleId", gameRoleInfo.getGameRoleID());
        params.put("gameRoleName", gameRoleInfo.getGameRoleName());
        params.put("serverID", gameRoleInfo.getServerID());
        params.put("serverName", gameRoleInfo.getServerName());
        // Channel-specific extras from getCreateOrderSExtrasParams; empty by default.
        params.put("sExtrasParams", sExtrasParams);
        sendRequest(context, ApiPaths.CREATE_ORDER, params, callback);
    }

    public void verifyLogin(Activity activity, Map<String, Object> params, ResultCallback callback) {
        // The params map is sent as given, plus the common fields; VivoChannel puts uid and
        // authtoken in it.
        sendRequest(activity, ApiPaths.LOGIN_VERIFY, params, callback);
    }

    public void queryOrder(Activity activity, Map<String, Object> map, ResultCallback callback) {
        sendRequest(activity, ApiPaths.QUERY_ORDER, map, callback);
    }
}

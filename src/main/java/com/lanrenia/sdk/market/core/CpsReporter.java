/*
 * Builds signed report requests for install, login, role changes and payments, posts them
 * asynchronously, and keeps failed ones in preferences so they can be sent again. postEvent is the
 * common sender: on failure it stores the request's query string under the endpoint URL, so each
 * endpoint holds at most one pending report and a newer failure overwrites an older one.
 * reportInstall, reportLogin, reportRoleEvent and reportPay each end, when they send, by calling
 * resendFailedReports, which resends whatever is stored for the install, login, pay and role URLs.
 * Payments also have a separate JSON slot: savePendingPayment fills it, retryPendingPayment
 * re-signs it and sends it once, and reportPay clears it.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrenia.sdk.market.api2.ApiPaths;
import com.lanrenia.sdk.market.api2.MarketSdk;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.DeviceInfo;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.lanrenia.sdk.market.util.SignUtil;
import com.lanrenia.sdk.market.http.JsonUtils;
import com.lanrenia.sdk.market.http.RequestHelper;
import com.lanrenia.sdk.market.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CpsReporter {
    /**
     * The JVM initializes this holder class only when getInstance first reads INSTANCE, so the
     * single reporter is created lazily and exactly once.
     */
    private static final class InstanceHolder {
        static final CpsReporter INSTANCE = new CpsReporter();
    }

    private CpsReporter() {
    }

    public static CpsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * On success the parsed response is only logged; a response missing code, msg or data throws
     * JSONException, which is also only logged. The stored retry for this URL is neither written
     * nor cleared on success.
     */
    private void postEvent(final Context context, final String url, final Map<String, Object> params) {
        RequestHelper.requestAsync(url, params, new ResultCallback() {
            @Override
            public void onSuccess(String path, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Logger.info(path + " " + jsonObject.getInt("code") + " " + jsonObject.getString("msg") + " " + jsonObject.getString("data"));
                } catch (JSONException e) {
                    Logger.warn("CPS " + path + " " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String path, Throwable e) {
                Logger.error("CPS onFailure " + path + " " + e);
                // The saved value is the whole query string, sign and time included, keyed by the
                // endpoint URL, so a resend repeats the original timestamp and signature.
                PrefUtil.putString(context, url, JsonUtils.toQueryString(params));
            }
        });
    }

    // Resends requests that were stored after an earlier failure
    private void resendFailedReports(final Activity activity) {
        // Endpoints with nothing stored read as the empty string, which the loop below skips. A
        // HashMap gives no fixed iteration order, so the resends may go out in any order.
        Map<String, String> urls = new HashMap<>();
        urls.put(ApiPaths.INSTALL_URL, PrefUtil.getString(activity, ApiPaths.INSTALL_URL, ""));
        urls.put(ApiPaths.LOGIN_URL, PrefUtil.getString(activity, ApiPaths.LOGIN_URL, ""));
        urls.put(ApiPaths.PAY_URL, PrefUtil.getString(activity, ApiPaths.PAY_URL, ""));
        urls.put(ApiPaths.ROLE_URL, PrefUtil.getString(activity, ApiPaths.ROLE_URL, ""));


        for (Map.Entry<String, String> entry : urls.entrySet()) {
            final String url = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // The stored query string is appended after a "?" rather than passed as a params map,
            // so it is sent exactly as postEvent saved it.
            RequestHelper.requestAsync(url + "?" + value, new ResultCallback() {
                @Override
                public void onSuccess(String path, Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        // The entry is removed once the response has code, msg and data, whatever
                        // the code value is; a response lacking any of them throws before this
                        // line, and the entry stays for the next resend.
                        PrefUtil.remove(activity, url);
                        Logger.info(path + " " + code + " " + msg + " " + data);
                    } catch (JSONException e) {
                        Logger.warn("CPS " + path + " " + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String path, Throwable e) {
                    // A failed resend leaves the stored entry in place for the next report call.
                    Logger.error("CPS onFailure " + path + " " + e);
                }
            });
        }
    }

    public void reportInstall(Activity activity) {
        // Install is reported once. The flag is cleared before sending, so a failed request is
        // repeated only through the stored retry in resendFailedReports.
        if (!PrefUtil.getBoolean(activity, "SP_CPS_INSTALL", true)) {
            return;
        }
        PrefUtil.putBoolean(activity, "SP_CPS_INSTALL", false);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", MarketSdk.getConfigValue("game_id"));
        params.put("device", DeviceInfo.getDeviceId(activity));
        params.put("channel", MarketSdk.getChannelId());
        // Seconds since the epoch as a string; the integer division drops milliseconds, so 1234567
        // ms becomes "1234".
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("os", "android");
        params.put("imei", "");
        params.put("mac", "");
        params.put("androidid", "");
        // The signature covers only the keys present at this point, gid through androidid, with
        // the empty values included.
        params.put("sign", SignUtil.sign(params));
        // sdkVersion is added after sign, so it is outside the signature just like the keys below.
        params.put("sdkVersion", IMixSDK.VERSION_NAME);

        // Not part of the signature
        params.put("loginType", "");
        params.put("markType", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);

        postEvent(activity, ApiPaths.INSTALL_URL, params);
        // Stored reports for all four endpoints are resent here, not only a stored install.
        resendFailedReports(activity);
    }

    public void reportRoleEvent(final Activity activity, GameRoleInfo data) {
        // Between levels 5 and 200 only every fifth level is reported
        if (data.getGameRoleLevel() > 5 && data.getGameRoleLevel() % 5 != 0 && data.getGameRoleLevel() < 200) {
            // The check ignores the event type, so at level 7 a create or enterGame is dropped as
            // well. Levels 1 to 5 pass, 6 to 9 return here, 10 passes, and 200 and above all pass.
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", data.getUserId());
        params.put("gid", MarketSdk.getConfigValue("game_id"));
        params.put("channel", MarketSdk.getChannelId());
        params.put("serverId", data.getServerID());
        params.put("serverName", data.getServerName());
        params.put("roleId", data.getGameRoleID());
        params.put("roleName", data.getGameRoleName());
        // When getnGameRolePower() returns 1, the value of getGameRolePower() is sent; any other
        // value, such as 3500, is sent as the power itself.
        params.put("rolePower", data.getnGameRolePower() == 1 ? data.getGameRolePower() : data.getnGameRolePower());
        params.put("roleLevel", data.getGameRoleLevel());
        params.put("roleCreateTime", data.getGameRoleCTime());
        params.put("allPayNum", data.getTotalPayAmount());
        params.put("allPayCount", data.getTotalPayTimes());
        params.put("lastLoginTime", data.getLastLoginTime());
        params.put("lastPayTime", data.getLastPayTime());
        params.put("firstPayTime", data.getFirstPayTime());
        // Here time is a Long rather than a string as in the other reports, and it is still part
        // of the signature.
        params.put("time", System.currentTimeMillis() / 1000);
        // Types other than 1 to 4 add no roleType, so the request is signed and sent without that
        // key.
        switch (data.getType()) {
            case 1:
                params.put("roleType", "create");
                break;
            case 2:
                params.put("roleType", "upgrade");
                break;
            case 3:
                params.put("roleType", "enterGame");
                break;
            case 4:
                params.put("roleType", "exitGame");
                break;
        }

        // Signed over every key above, including the role fields and roleType.
        params.put("sign", SignUtil.sign(params));

        // Not part of the signature
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        postEvent(activity, ApiPaths.ROLE_URL, params);
        resendFailedReports(activity);
    }

    /**
     * Builds the same signed fields as reportPay but sends nothing; it only saves them for
     * retryPendingPayment. The slot holds a single payment, so a second call replaces the first.
     */
    public void savePendingPayment(Activity activity, GameRoleInfo roleData, OrderInfo orderInfo, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", roleData.getUserId());
        params.put("username", roleData.getUsername());
        params.put("gid", MarketSdk.getConfigValue("game_id"));
        params.put("orderid", orderId);
        params.put("paymoney", orderInfo.getAmount());
        params.put("channel", MarketSdk.getChannelId());
        params.put("device", DeviceInfo.getDeviceId(activity));
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("sign", SignUtil.sign(params));

        // Not part of the signature
        params.put("loginType", "");
        params.put("markType", "");
        params.put("payType", "");
        params.put("sdk_version", IMixSDK.VERSION_NAME);
        params.put("login_phone", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        // Stored as JSON under a fixed key, separate from the per-URL query strings;
        // retryPendingPayment reads individual fields back out of it.
        PrefUtil.putString(activity, "SP_CPS_PAY_PATCHING", JsonUtils.toJson(params));
    }

    public void reportLogin(final Activity activity, String uid, String username) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("gid", MarketSdk.getConfigValue("game_id"));
        params.put("device", DeviceInfo.getDeviceId(activity));
        params.put("channel", MarketSdk.getChannelId());
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("os", "android");
        params.put("sign", SignUtil.sign(params));

        // Not part of the signature
        params.put("sdk_version", IMixSDK.VERSION_NAME);
        params.put("loginType", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        postEvent(activity, ApiPaths.LOGIN_URL, params);
        resendFailedReports(activity);
    }

    /**
     * Sends the saved payment at most once: the slot is removed before sending, and neither
     * callback stores anything, so a failure is not kept for resendFailedReports.
     */
    public void retryPendingPayment(Activity activity) {
        final String pendingPayment = PrefUtil.getString(activity, "SP_CPS_PAY_PATCHING", "");
        if (TextUtils.isEmpty(pendingPayment)) {
            return;
        }
        PrefUtil.remove(activity, "SP_CPS_PAY_PATCHING");
        Map<String, Object> stored = SignUtil.toMap(pendingPayment);
        Map<String, Object> signed = new HashMap<>();

        // Objects.requireNonNull throws NullPointerException if a signed field is missing from the
        // stored data; the slot has already been removed by then, so that payment is not tried
        // again.
        signed.put("uid", Objects.requireNonNull(stored.get("uid")));
        signed.put("username", Objects.requireNonNull(stored.get("username")));
        signed.put("gid", Objects.requireNonNull(stored.get("gid")));
        signed.put("orderid", Objects.requireNonNull(stored.get("orderid")));
        signed.put("paymoney", Objects.requireNonNull(stored.get("paymoney")));
        signed.put("channel", Objects.requireNonNull(stored.get("channel")));
        signed.put("device", Objects.requireNonNull(stored.get("device")));
        // Only the seven fields signed in savePendingPayment and a fresh time are signed again;
        // unsigned extras such as phoneType are sent from the stored map unchanged.
        signed.put("time", System.currentTimeMillis() / 1000 + "");
        stored.put("sign", SignUtil.sign(signed));
        // The stored time is replaced with the newly signed one so that the sent time and the sign
        // match.
        stored.put("time", Objects.requireNonNull(signed.get("time")));

        RequestHelper.requestAsync(ApiPaths.PAY_URL + "?" + JsonUtils.toQueryString(stored), new ResultCallback() {
            @Override
            public void onSuccess(String path, Object response) {

            }

            @Override
            public void onFailure(String path, Throwable e) {

            }
        });
    }

    /**
     * Builds the same signed fields as savePendingPayment but sends them right away through
     * postEvent.
     */
    public void reportPay(Activity activity, GameRoleInfo roleData, OrderInfo orderInfo, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", roleData.getUserId());
        params.put("username", roleData.getUsername());
        params.put("gid", MarketSdk.getConfigValue("game_id"));
        params.put("orderid", orderId);
        params.put("paymoney", orderInfo.getAmount());
        params.put("channel", MarketSdk.getChannelId());
        params.put("device", DeviceInfo.getDeviceId(activity));
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("sign", SignUtil.sign(params));

        // Not part of the signature
        params.put("loginType", "");
        params.put("markType", "");
        params.put("payType", "");
        params.put("sdk_version", IMixSDK.VERSION_NAME);
        params.put("login_phone", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        // Any stored pending payment is dropped. If this post fails, postEvent keeps its query
        // under PAY_URL for resendFailedReports instead.
        PrefUtil.remove(activity, "SP_CPS_PAY_PATCHING");
        postEvent(activity, ApiPaths.PAY_URL, params);
        resendFailedReports(activity);
    }
}

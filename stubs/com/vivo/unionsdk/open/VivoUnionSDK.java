/*
 * Stand-in for the vivo union SDK, which cannot be had here: only the members this project calls.
 * It answers as the SDK would, without a vivo account, cashier or server behind it. What a person
 * does in vivo's own screens (cancel the login, log out from the floating ball, pay or leave the
 * cashier, confirm the exit) a run sets through the static calls under "Controls".
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VivoUnionSDK {
    /** The cashier is left without paying: the SDK's cancel code. */
    public static final int PAY_UNPAID = -1;
    /** The user pays: vivo's server calls the order's notify URL, then the SDK answers 0. */
    public static final int PAY_PAID = 0;
    /** The SDK cannot tell the result. */
    public static final int PAY_UNKNOWN = -100;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final List<OrderResultInfo> missOrders = new ArrayList<>();

    private static String appId;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static VivoRoleInfo lastRoleInfo;
    private static final List<String> completedOrders = new ArrayList<>();

    private static String userId = "vivo_10001";
    private static String username = "vivo玩家";
    private static boolean cancelLogin;
    private static boolean tokensValid = true;
    private static int payResult = PAY_UNPAID;
    private static boolean exitConfirm = true;

    // Controls

    /** The account the next logins answer with. */
    public static void setAccount(String id, String name) {
        userId = id;
        username = name;
    }

    /** Whether the next logins are cancelled by the user. */
    public static void setCancelLogin(boolean cancel) {
        cancelLogin = cancel;
    }

    /** The user logs out from vivo's floating ball. */
    public static void logoutAccount() {
        tokens.clear();
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogout(0);
        }
    }

    /** Whether the next logins answer tokens that vivo's server knows. */
    public static void setTokensValid(boolean valid) {
        tokensValid = valid;
    }

    /** PAY_UNPAID, PAY_PAID or PAY_UNKNOWN for the next payments. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    /** Whether the exit dialog is confirmed or cancelled. */
    public static void setExitConfirm(boolean confirm) {
        exitConfirm = confirm;
    }

    /** An order paid earlier whose result never reached the game. */
    public static void queueMissOrder(String cpOrderNumber, String transNo) {
        synchronized (missOrders) {
            missOrders.add(new OrderResultInfo(cpOrderNumber, transNo));
        }
    }

    /** What vivo's server answers when asked whether token is the user's session. */
    public static boolean isTokenValid(String uid, String token) {
        return token != null && token.equals(tokens.get(uid));
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static VivoRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    public static List<String> getCompletedOrders() {
        return completedOrders;
    }

    // The SDK

    public static void initSdk(Application application, String id, boolean debug, VivoConfigInfo configInfo) {
        appId = id;
        privacyAgreed = configInfo.passPrivacy;
    }

    public static void onPrivacyAgreed(Activity activity) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (cancelLogin) {
            handler.post(callback::onVivoAccountLoginCancel);
            return;
        }
        final String id = userId;
        final String name = username;
        final String token = UUID.randomUUID().toString();
        if (tokensValid) {
            tokens.put(id, token);
        }
        handler.post(() -> callback.onVivoAccountLogin(name, id, token));
    }

    /**
     * Does nothing here, so the callback never hears anything, unlike the SDK, which answers it
     * with the user's real-name state.
     */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        lastRoleInfo = roleInfo;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler eventHandler) {
        missOrderHandler = eventHandler;
    }

    public static void queryMissOrderResult(String openId) {
        final List<OrderResultInfo> orders;
        synchronized (missOrders) {
            orders = new ArrayList<>(missOrders);
            missOrders.clear();
        }
        final MissOrderEventHandler eventHandler = missOrderHandler;
        if (eventHandler != null && !orders.isEmpty()) {
            handler.post(() -> eventHandler.process(orders));
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean autoComplete) {
        completedOrders.addAll(transNos);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int result = payResult;
        if (result != PAY_PAID) {
            handler.post(() -> callback.onVivoPayResult(result, null));
            return;
        }
        new Thread(() -> {
            int code = notifyPaid(payInfo) ? PAY_PAID : PAY_UNKNOWN;
            handler.post(() -> callback.onVivoPayResult(code, new OrderResultInfo(payInfo.cpOrderNo, "T" + payInfo.cpOrderNo)));
        }).start();
    }

    /** vivo's server tells the game's server that the order is paid. */
    private static boolean notifyPaid(VivoPayInfo payInfo) {
        try {
            String query = "cpOrderNumber=" + encode(payInfo.cpOrderNo) + "&orderAmount=" + encode(payInfo.orderAmount)
                    + "&signature=" + encode(payInfo.vivoSignature) + "&appId=" + encode(payInfo.appId);
            HttpURLConnection con = (HttpURLConnection) new URL(payInfo.notifyUrl + "?" + query).openConnection();
            try {
                return con.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8.name());
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        final boolean confirm = exitConfirm;
        handler.post(() -> {
            if (confirm) {
                callback.onExitConfirm();
            } else {
                callback.onExitCancel();
            }
        });
    }
}

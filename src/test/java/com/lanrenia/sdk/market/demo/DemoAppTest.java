/*
 * Drives the demo MainActivity end to end: privacy consent, login, logout, role events, payment,
 * custom amounts, exit and version. Each test checks toasts, dialogs, preferences, the vivo SDK's
 * recorded state and what the per-test server received. The vivo SDK's static switches control
 * login cancel, token validity, pay result and exit confirm, and resetVivo restores them after
 * every test. The helpers launch with a chosen consent flag, log in and wait for the success
 * toast, and list the event names received at /event. pastThrottle is called before pay or exit so
 * the call is not dropped.
 */
package com.lanrenia.sdk.market.demo;

import static com.lanrenia.sdk.market.core.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.market.core.ServerRule;
import com.lanrenia.sdk.market.app.WebActivity;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.api2.MarketSdk;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.lanrenia.sdk.market.util.ResourceUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetVivo() {
        VivoUnionSDK.setCancelLogin(false);
        VivoUnionSDK.setTokensValid(true);
        VivoUnionSDK.setPayResult(VivoUnionSDK.PAY_UNPAID);
        VivoUnionSDK.setExitConfirm(true);
    }

    private MainActivity launch(boolean agreed) {
        // Consent is written before the activity is built, since creation decides from it whether
        // the privacy dialog appears.
        PrefUtil.putBoolean(app, "MIX_SDK_IS_AGREE_PRIVACY", agreed);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity loggedIn() {
        MainActivity activity = launch(true);
        activity.onLoginEvent(null);
        await(() -> toast().startsWith("登录成功"));
        return activity;
    }

    private static String toast() {
        // Returns an empty string when no toast has been shown, so callers can use startsWith or
        // equals directly.
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(id));
    }

    /** pay and exit drop a call within 500 ms of the last one. */
    private static void pastThrottle() throws InterruptedException {
        // Sleeps ten milliseconds beyond the 500 ms window so the next pay or exit call falls
        // outside it.
        Thread.sleep(510);
    }

    private String events() {
        // Names are joined with a trailing space, for example "initSuccess loginSuccess ", so
        // callers can use contains or split.
        StringBuilder names = new StringBuilder();
        for (Map<String, String> event : rule.server.received("/event")) {
            names.append(event.get("event")).append(' ');
        }
        return names.toString();
    }

    @Test
    public void firstLaunchInitWaitsForPrivacyAgreement() {
        // A pending pay record is stored before the first launch. Once consent is given it is
        // expected to be resent to /cps/pay, which is checked below by its orderid O1.
        PrefUtil.putString(app, "SP_CPS_PAY_PATCHING", "{\"uid\":\"u\",\"username\":\"n\",\"gid\":\"1001\",\"orderid\":\"O1\","
                + "\"paymoney\":1,\"channel\":\"vivo\",\"device\":\"d\",\"time\":\"1\",\"sign\":\"old\"}");
        launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Refusing only shows a toast and keeps the dialog up, so consent stays unstored until
        // agree is clicked.
        view(dialog, "mix_tv_privacy_refuse").performClick();
        assertEquals("需要同意协议才能继续游戏", toast());
        assertTrue(dialog.isShowing());

        view(dialog, "mix_tv_privacy_agree").performClick();
        await(() -> "Activity初始化成功".equals(toast()));
        assertFalse(dialog.isShowing());
        assertTrue(PrefUtil.getBoolean(app, "MIX_SDK_IS_AGREE_PRIVACY", false));
        await(() -> rule.server.received("/cps/install").size() == 1 && rule.server.received("/cps/pay").size() == 1
                && events().contains("initSuccess"));
        assertEquals("O1", rule.server.received("/cps/pay").get(0).get("orderid"));

        launch(true);
        // The second launch already has consent, so init runs without the dialog. Two initSuccess
        // names split the list into three parts, while the install report stays at one.
        await(() -> events().split("initSuccess").length == 3);
        assertEquals(1, rule.server.received("/cps/install").size());
    }

    @Test
    public void privacyPolicyLinkOpensItsPageOrToastsABadUrl() {
        MainActivity activity = launch(false);
        TextView describe = (TextView) view(ShadowDialog.getLatestDialog(), "mix_tv_privacy_describe");
        Spanned text = (Spanned) describe.getText();
        // The first clickable span in the description opens WebActivity with the configured
        // privacy URL as the WEB_URL extra.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(describe);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MarketSdk.getConfigValue("privacy_url"), intent.getStringExtra("WEB_URL"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // a download that no installed app can view leaves the page up
        shadowOf(app).checkActivities(true);
        ViewGroup container = web.findViewById(ResourceUtil.getId("mix_web_container"));
        shadowOf((WebView) container.getChildAt(0)).getDownloadListener()
                .onDownloadStart("http://127.0.0.1:18765/game.apk", "", "", "application/vnd.android.package-archive", 1);
        assertFalse(web.isFinishing());

        // A URL of "null" makes the span show an error toast instead of opening a page. The
        // listener passed in fails the test if it is ever called.
        PrivacyDialog bad = new PrivacyDialog(activity, "null", v -> fail());
        bad.show();
        TextView badDescribe = (TextView) view(bad, "mix_tv_privacy_describe");
        Spanned badText = (Spanned) badDescribe.getText();
        badText.getSpans(0, badText.length(), ClickableSpan.class)[0].onClick(badDescribe);
        assertEquals("隐私协议链接错误：null", toast());
    }

    @Test
    public void loginShowsTheVerifiedUserAndReportsIt() {
        MainActivity activity = loggedIn();
        TextView tips = activity.findViewById(ResourceUtil.getId("demo_tv_tips"));
        // After login, the account name from the vivo SDK appears in the tips text and the in-game
        // panel becomes visible.
        assertTrue(tips.getText().toString().contains("vivo_10001"));
        assertEquals(View.VISIBLE, activity.findViewById(ResourceUtil.getId("demo_sv_inside")).getVisibility());
        await(() -> rule.server.received("/cps/login").size() == 1 && events().contains("loginSuccess"));
        assertEquals("vivo_10001", rule.server.received("/cps/login").get(0).get("uid"));
    }

    @Test
    public void cancelledOrRejectedLoginFails() {
        MainActivity activity = launch(true);
        // A cancelled login fails with code -1. Invalid tokens then fail with -2 from
        // verification, and each failure is shown as a toast.
        VivoUnionSDK.setCancelLogin(true);
        activity.onLoginEvent(null);
        await(() -> toast().equals("登录失败:-1, 取消登录"));

        VivoUnionSDK.setCancelLogin(false);
        VivoUnionSDK.setTokensValid(false);
        activity.onLoginEvent(null);
        await(() -> toast().equals("登录失败:-2, 服务器验签错误"));
    }

    @Test
    public void channelLogoutLogsInAgainAndLogoutButtonIsAnswered() {
        MainActivity activity = loggedIn();
        // Clearing toasts first ensures that the success toast awaited next comes from the
        // automatic re-login after the channel logout.
        ShadowToast.reset();
        VivoUnionSDK.logoutAccount();
        assertEquals("渠道SDK悬浮球退出登录", toast());
        await(() -> toast().startsWith("登录成功"));

        activity.onLogoutEvent(null);
        View inside = activity.findViewById(ResourceUtil.getId("demo_sv_inside"));
        // The logout button hides the in-game panel. This is polled because the result arrives
        // through the looper.
        await(() -> inside.getVisibility() == View.GONE);
    }

    @Test
    public void roleEventsReachServerAndVivo() {
        MainActivity activity = loggedIn();
        activity.onCreateRoleEvent(null);
        activity.onEnterGameEvent(null);
        activity.onRoleUpgradeEvent(null);
        await(() -> rule.server.received("/cps/role").size() == 3 && events().contains("createRole")
                && events().contains("enterGame"));
        // The three role reports may arrive in any order, so the regex accepts each type in each
        // position.
        StringBuilder types = new StringBuilder();
        for (Map<String, String> role : rule.server.received("/cps/role")) {
            types.append(role.get("roleType")).append(' ');
        }
        assertTrue(types.toString().matches("(create|enterGame|upgrade) (create|enterGame|upgrade) (create|enterGame|upgrade) "));
        // The latest /event record carries the demo role id, and the vivo SDK keeps level 15 as
        // the last role info.
        assertEquals("10101", rule.server.received("/event").get(rule.server.received("/event").size() - 1).get("roleId"));
        assertEquals("15", VivoUnionSDK.getLastRoleInfo().roleLevel);
        assertTrue(rule.server.received("/rejected").isEmpty());
    }

    @Test
    public void unpaidPaymentFailsAfterTheOrderIsSaved() throws Exception {
        MainActivity activity = loggedIn();
        pastThrottle();
        activity.onPaymentEvent(null);
        await(() -> toast().equals("支付失败，返回结果：code -1, 取消支付"));
        assertEquals("1", rule.server.received("/order/create").get(0).get("amount"));
        // The order is saved as a pending pay record before payment runs, so it is still there
        // after the cancel.
        assertTrue(PrefUtil.getString(app, "SP_CPS_PAY_PATCHING", "").contains("orderid"));
    }

    @Test
    public void paidPaymentIsConfirmedAndAMissedOrderCompleted() throws Exception {
        MainActivity activity = loggedIn();
        VivoUnionSDK.setPayResult(VivoUnionSDK.PAY_PAID);
        pastThrottle();
        activity.onPaymentEvent(null);
        // The second pay call falls inside the 500 ms window and is dropped, so only one order is
        // created and one pay report is sent.
        Thread.sleep(50);
        activity.onPaymentEvent(null);
        await(() -> toast().startsWith("支付成功"));
        await(() -> rule.server.received("/cps/pay").size() == 1);
        assertEquals(1, rule.server.received("/order/create").size());
        // A confirmed payment clears the pending pay record.
        assertEquals("", PrefUtil.getString(app, "SP_CPS_PAY_PATCHING", ""));

        String orderId = rule.server.received("/cps/pay").get(0).get("orderid");
        // Two missed orders are queued: one with the real order id and one the server does not
        // know. The next login checks them with /order/query, and only the known one is completed
        // in the vivo SDK.
        VivoUnionSDK.queueMissOrder(orderId, "T-paid");
        VivoUnionSDK.queueMissOrder("unknown", "T-unknown");
        activity.onLoginEvent(null);
        await(() -> rule.server.received("/order/query").size() == 3);
        await(() -> VivoUnionSDK.getCompletedOrders().contains("T-paid"));
        assertFalse(VivoUnionSDK.getCompletedOrders().contains("T-unknown"));
    }

    @Test
    public void unknownPayResultIsQueriedOnceMore() throws Exception {
        MainActivity activity = loggedIn();
        // An unknown result is checked with the server before the payment is reported as failed
        // with code -104. Two queries are recorded in all.
        VivoUnionSDK.setPayResult(VivoUnionSDK.PAY_UNKNOWN);
        pastThrottle();
        activity.onPaymentEvent(null);
        await(() -> toast().equals("支付失败，返回结果：code -104, 订单未支付"));
        assertEquals(2, rule.server.received("/order/query").size());
    }

    @Test
    public void customPaymentRefusedByServerOrWithoutServer() throws Exception {
        MainActivity activity = loggedIn();
        activity.onCustomizePaymentEvent(null);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> toast().equals("请输入正确金额"));

        pastThrottle();
        activity.onCustomizePaymentEvent(null);
        input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("30000000000");
        assertEquals("300000000", ((EditText) shadowOf(input).getView()).getText().toString());
        ((EditText) shadowOf(input).getView()).setText("-0.0");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> toast().equals("支付失败，返回结果：code -1, 订单金额错误"));

        // With the server stopped, order creation fails with -2. The rule's server is then set to
        // null so after() does not stop it again.
        rule.server.stop();
        pastThrottle();
        activity.onPaymentEvent(null);
        await(() -> toast().equals("支付失败，返回结果：code -2, 订单创建异常"));
        rule.server = null;
    }

    @Test
    public void exitConfirmedReportsTheRoleAndExits() throws Exception {
        MainActivity activity = loggedIn();
        // A declined exit leaves the game running. A confirmed exit triggered by the back key then
        // ends the process.
        VivoUnionSDK.setExitConfirm(false);
        pastThrottle();
        activity.onExitEvent(null);
        shadowOf(Looper.getMainLooper()).idle();

        VivoUnionSDK.setExitConfirm(true);
        pastThrottle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The security manager turns System.exit into an exception the test can catch and lets
        // every other permission through. It is removed in finally so later tests run without it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
            // the game's exit handling ran before the process was ended
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            System.setSecurityManager(null);
        }
        // The confirmed exit also sends one role report, of type exitGame.
        await(() -> rule.server.received("/cps/role").size() == 1);
        assertEquals("exitGame", rule.server.received("/cps/role").get(0).get("roleType"));
    }

    @Test
    public void versionButtonShowsTheVersion() {
        launch(true).onVersionEvent(null);
        assertEquals("MixSDK版本号:113\nMixSDK版本名:1.1.3", toast());
    }
}

/*
 * Drives the game shell's MainActivity and JSBridge. It covers the merged config and init, the
 * Unity command line, values answered by GetValueBySdk, login, logout, pay, reportData, exit,
 * toasts, messages queued for JS and lifecycle hooks passed to the channel. Every message meant
 * for JS is appended to toJs, which is shared across tests, so setUp records its size in mark and
 * find searches only later messages. Messages are JSON strings that begin with event and then
 * result, and find matches them as a prefix. setUp stores consent, resets the vivo switches and
 * tells the bridge that JS is ready before building the activity.
 */
package com.seldenix.unity;

import static com.lanrenia.sdk.market.core.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.sdk.market.core.ServerRule;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.seldenix.XSdk;
import com.seldenix.base.AppCfg;
import com.seldenix.laya.JSBridge;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import layaair.game.browser.ExportJavaFunction;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Static and shared by all tests and never cleared, which is why every lookup starts from
     * mark.
     */
    static final List<String> toJs = ExportJavaFunction.toJs;
    @Rule
    public ServerRule rule = new ServerRule();
    ActivityController<MainActivity> controller;
    MainActivity a;
    int mark;

    @Before
    public void setUp() throws Exception {
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "MIX_SDK_IS_AGREE_PRIVACY", true);
        VivoUnionSDK.setCancelLogin(false);
        VivoUnionSDK.setExitConfirm(true);
        // Tells the bridge that JS is ready so messages are delivered instead of held; an earlier
        // onBeforeReloadGame would otherwise keep them queued.
        JSBridge.nativeMessageCallback("");
        mark = toJs.size();
        // The intent carries an existing unity argument, which the activity is expected to extend.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("unity", "-force-gles")).setup();
        a = controller.get();
    }

    /** The first message to JS since the test's start with this event and result. */
    String find(String event, String result) {
        // For example, find("login","success") matches a message starting
        // {"event":"login","result":"success", so key order in the message matters.
        String head = "{\"event\":\"" + event + "\",\"result\":\"" + result + "\"";
        return toJs.subList(mark, toJs.size()).stream().filter(m -> m.startsWith(head)).findFirst().orElse(null);
    }

    JSONObject message(String event, String result) throws Exception {
        await(() -> find(event, result) != null);
        // find is called again after the wait because the await lambda does not keep its result.
        return new JSONObject(find(event, result));
    }

    String value(String method, String param) {
        return a.GetValueBySdk(method, param);
    }

    /** Logs in as the game does; the market SDK needs an account before pay and reportData. */
    JSONObject login(String userId) throws Exception {
        VivoUnionSDK.setAccount(userId, "player");
        // Moving mark here ensures that a login success sent before this call cannot be matched.
        mark = toJs.size();
        a.CallSDKFunc("login", "{}");
        return message("login", "success").getJSONObject("data");
    }

    @Test
    public void startMergesCfgInitsAndLoadsOnlineCfg() throws Exception {
        JSONObject cfg = AppCfg.getCfg(a);
        assertFalse(cfg.getBoolean(AppCfg.isDebug));             // the xsdk file's false over the base's true
        assertTrue(cfg.getBoolean(AppCfg.getHighPermission));    // the xsdk file's
        assertTrue(cfg.getBoolean(AppCfg.cdn_append_plat));      // only the base file has it
        assertFalse(cfg.getBoolean(AppCfg.showUserAgree));       // neither has a boolean
        assertEquals("", cfg.getString(AppCfg.channelId));       // "${...}" in the base file
        assertEquals("", cfg.getString(AppCfg.userAgreeContent)); // "${...}" in the xsdk file
        assertEquals("", cfg.getString(AppCfg.buglyId));

        assertEquals("{}", message("initSdk", "success").getJSONObject("data").toString());
        assertEquals("true", value("isInited", null));
        assertSame(a, MainActivity.mActivity);
        assertSame(a, XSdk.getInstance().getActivity());

        // Online config loads asynchronously, and its result and elapsed time are recorded on
        // qosReport.
        await(() -> a.qosReport.onlineCfgResult != null);
        assertEquals("success", a.qosReport.onlineCfgResult);
        assertTrue(a.qosReport.onlineCfgTime >= 0);
    }

    @Test
    public void unityCommandLineCarriesGameIdAndCdn() {
        // A start_game argument with the game id and resource URL is appended, after a space, to
        // any existing unity argument. Without one, the extra is only the start string.
        String start = "--start_game?game_id=1001&res_url=http://127.0.0.1:18765/cdn";
        assertEquals("-force-gles " + start, a.getIntent().getStringExtra("unity"));
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(start, plain.getIntent().getStringExtra("unity"));
    }

    @Test
    public void valuesBySdk() throws Exception {
        assertEquals("1.3", a.getVersion());
        assertEquals("vivo", value("getXSdkName", null));
        assertEquals("1.0", value("getSdkVersion", ""));
        assertEquals("0", value("getChannelId", null));
        Locale locale = Locale.getDefault();
        try {
            // The language string lowercases language and script but keeps the region as given, so
            // zh-Hans-CN becomes zh-hans-CN. The default locale is restored in finally so other
            // tests are not affected.
            Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
            assertEquals("zh-hans-CN", value("getSysLang", null));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Build.MODEL, new JSONObject(value("getDeviceInfo", null)).getString("model"));
        assertEquals("true", value("hasLogout", null));
        assertEquals("true", value("hasExit", null));
        assertEquals("false", value("hasUserCenter", null));
        assertEquals("false", value("isLogined", null));
        // An unknown method answers an empty string and leaves CallHandled false.
        assertEquals("", value("getNothing", null));
        assertFalse(XSdk.getInstance().CallHandled());
    }

    @Test
    public void packageInstalledAnswersForTheList() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(a.getPackageManager()).installPackage(info);
        // The answer is true when any listed package is installed. A string in place of an array,
        // or malformed JSON, answers false.
        assertEquals("true", value("packageInstalled", "{\"packages\":[\"no.such\",\"com.example.other\"]}"));
        assertEquals("false", value("packageInstalled", "{\"packages\":[\"no.such\"]}"));
        assertEquals("false", value("packageInstalled", "{\"packages\":\"com.example.other\"}"));
        assertEquals("false", value("packageInstalled", "{\"packages\":[\"com.example.other\""));
    }

    @Test
    public void loginGivesTheAccountAndChannelLogoutReachesTheGame() throws Exception {
        JSONObject account = login("vivo_login");
        assertEquals("vivo_login", account.getString("userId"));
        assertEquals("player", account.getString("userName"));
        assertFalse(account.getString("token").isEmpty());
        assertEquals("true", value("isLogined", null));

        // A logout from the channel reaches the game as a setLogout success and clears the
        // logged-in state.
        VivoUnionSDK.logoutAccount();
        assertNotNull(message("setLogout", "success"));
        assertEquals("false", value("isLogined", null));
    }

    @Test
    public void loginSuccessBeforeTheGameAsksIsKeptUntilItDoes() throws Exception {
        // The account is set before the game asks. The first login's success arrives after the
        // logout, so it is held rather than sent to JS. The second login call then delivers it,
        // with only one /user/verify across both calls.
        VivoUnionSDK.setAccount("vivo_early", "player");
        int verified = rule.server.received("/user/verify").size();
        int reported = rule.server.received("/cps/login").size();
        a.CallSDKFunc("login", null);
        a.CallSDKFunc("logout", null);
        assertNotNull(message("logout", "success"));
        // The login's report is sent just before its success reaches XSdk, which keeps it.
        await(() -> rule.server.received("/cps/login").size() > reported);
        // Idling flushes any late message before checking that no login success reached JS.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find("login", "success"));
        assertEquals("false", value("isLogined", null));

        a.CallSDKFunc("login", null);
        assertEquals("vivo_early", message("login", "success").getJSONObject("data").getString("userId"));
        assertEquals(verified + 1, rule.server.received("/user/verify").size());
    }

    @Test
    public void loginCancelledFails() throws Exception {
        VivoUnionSDK.setCancelLogin(true);
        a.CallSDKFunc("login", null);
        assertEquals("-1", message("login", "failed").getString("code"));
        assertEquals("false", value("isLogined", null));
    }

    @Test
    public void payGoesThroughTheChannel() throws Exception {
        login("vivo_pay");
        String order = "{\"cpOrderID\":\"cp-7\",\"productID\":\"3\",\"productName\":\"Sword\",\"productDesc\":\"sharp\","
                + "\"amount\":600,\"serverID\":\"1\",\"gameRoleID\":\"r1\",\"gameRoleName\":\"Hero\",\"gameRoleLevel\":10}";
        VivoUnionSDK.setPayResult(VivoUnionSDK.PAY_PAID);
        Thread.sleep(510); // MixSDKAPI drops a pay or exit within 500 ms of the last
        a.CallSDKFunc("pay", order);
        assertEquals("cp-7", message("pay", "success").getJSONObject("data").getString("cpOrderID"));
        List<java.util.Map<String, String>> created = rule.server.received("/order/create");
        // The order amount reaches /order/create unchanged, as 600.
        assertEquals("600", created.get(created.size() - 1).get("amount"));

        VivoUnionSDK.setPayResult(VivoUnionSDK.PAY_UNPAID);
        Thread.sleep(510);
        a.CallSDKFunc("pay", order);
        JSONObject failed = message("pay", "failed");
        assertEquals("-1", failed.getString("code"));
        assertEquals("取消支付", failed.getString("msg"));
    }

    @Test
    public void reportDataReachesTheChannelAndServer() throws Exception {
        login("vivo_role");
        // Type 3 arrives as enterGame. The role goes to the server with the logged-in uid and
        // power, and the vivo SDK keeps its level and server name.
        a.CallSDKFunc("reportData", "{\"type\":3,\"serverID\":\"2\",\"serverName\":\"S2\",\"gameRoleID\":\"r9\","
                + "\"gameRoleName\":\"Mage\",\"gameRoleLevel\":15,\"gameRolePower\":38}");
        await(() -> rule.server.received("/cps/role").size() > 0);
        java.util.Map<String, String> role = rule.server.received("/cps/role").get(0);
        assertEquals("r9", role.get("roleId"));
        assertEquals("vivo_role", role.get("uid"));
        assertEquals("enterGame", role.get("roleType"));
        assertEquals("38", role.get("rolePower"));
        assertEquals("15", VivoUnionSDK.getLastRoleInfo().roleLevel);
        assertEquals("S2", VivoUnionSDK.getLastRoleInfo().serviceAreaName);
    }

    @Test
    public void exitConfirmedReachesTheGame() throws Exception {
        // Sleeps past the 500 ms window so this exit call is not dropped.
        Thread.sleep(510);
        a.CallSDKFunc("exit", "");
        assertNotNull(message("exit", "success"));
    }

    @Test
    public void showTipAndBadCalls() throws Exception {
        // A duration of 1 gives a long toast, and setpos applies the given gravity and offsets.
        a.CallSDKFunc("showTip", "{\"text\":\"hi\",\"duration\":1,\"setpos\":true,\"gravity\":48,\"xOffset\":5,\"yOffset\":9}");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(48, toast.getGravity());
        assertEquals(5, toast.getXOffset());
        assertEquals(9, toast.getYOffset());

        // Malformed JSON still shows a toast, but with empty text and short duration.
        a.CallSDKFunc("showTip", "{\"text\":\"broken\"");
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        shadowOf(Looper.getMainLooper()).idle();
        int sent = toJs.size();
        // An unknown call shows no toast and sends nothing to JS, so the toast count stays at two
        // and toJs does not grow.
        a.CallSDKFunc("noSuchCall", "{\"text\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(XSdk.getInstance().CallHandled());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(sent, toJs.size());
    }

    @Test
    public void jsBridgeReachesTheActivity() throws Exception {
        // JSBridge forwards calls to the live activity, including from another thread. The join
        // ensures the answer is written before it is read.
        assertEquals("1.3", JSBridge.GetValueBySdk("getVersion", ""));
        String[] fromJs = new String[1];
        Thread js = new Thread(() -> fromJs[0] = JSBridge.GetValueBySdk("hasExit", ""));
        js.start();
        js.join();
        assertEquals("true", fromJs[0]);
        JSBridge.CallSDKFunc("showTip", "{\"text\":\"from js\"}");
        assertEquals("from js", ShadowToast.getTextOfLatestToast());

        // After destroy the bridge has no activity, so values come back empty and calls are
        // ignored, and the toast count stays at one.
        controller.pause().stop().destroy();
        assertEquals("", JSBridge.GetValueBySdk("getVersion", ""));
        JSBridge.CallSDKFunc("showTip", "{\"text\":\"nobody\"}");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void messagesToJsWaitUntilItIsReady() {
        // onBeforeReloadGame makes the bridge hold outgoing messages until nativeMessageCallback
        // reports JS ready. It then sends them in order, and later messages go straight through.
        JSBridge.CallSDKFunc("onBeforeReloadGame", "");
        shadowOf(Looper.getMainLooper()).idle();
        int sent = toJs.size();
        JSBridge.nativeSendMessage("one");
        JSBridge.nativeSendMessage("two");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, toJs.size());
        JSBridge.nativeMessageCallback("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("one", "two"), toJs.subList(sent, toJs.size()));
        JSBridge.nativeSendMessage("three");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("one", "two", "three"), toJs.subList(sent, toJs.size()));

        demo.MainActivity laya = Robolectric.buildActivity(demo.MainActivity.class).create().get();
        // startInitEngine is handled by the laya activity rather than sent to JS, so toJs grows
        // only by the three earlier messages.
        JSBridge.nativeSendMessage("startInitEngine");
        assertTrue(laya.engineStartAsked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 3, toJs.size());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        // Each lifecycle step is run so that its hook is passed on and logged under the MixSDK
        // tag.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        a.onActivityResult(1, 0, null);
        a.onRequestPermissionsResult(2, new String[]{"android.permission.CAMERA"}, new int[]{0});
        controller.windowFocusChanged(true);
        // Gaining window focus hides the navigation bar.
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // An unhandled key returns false, and back finishes the activity.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity clears the static mActivity.
        assertNull(MainActivity.mActivity);

        List<String> logs = ShadowLog.getLogsForTag("MixSDK").stream().map(l -> l.msg).collect(Collectors.toList());
        for (String hook : new String[]{"onCreate()", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onConfigurationChanged()", "onActivityResult", "onRequestPermissionsResult()",
                "onAttachedToWindow", "onWindowFocusChanged()", "onDestroy", "onDetachedFromWindow"}) {
            // Each hook name only needs to begin some log line; the order of hooks is not checked.
            assertTrue(hook, logs.stream().anyMatch(m -> m.startsWith(hook)));
        }
    }
}

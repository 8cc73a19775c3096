/*
 * Hosts the Unity player and routes game requests and Android lifecycle events to the XSdk
 * singleton. onCreate registers the SdkCallback listeners, starts XSdk, requests initSdk and
 * publishes the activity through mActivity, which onDestroy clears. Game calls go to XSdk first,
 * and the local fallbacks run only when XSdk reports a call as unhandled.
 */
package com.seldenix.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fy.utils.FyUtil;
import com.fy.utils.ResUtil;
import com.fy.utils.apkdownloader.DownLoader;
import com.unity3d.player.UnityPlayerActivity;
import com.seldenix.XSdk;
import com.seldenix.base.AppCfg;
import com.seldenix.base.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Static handle to the live activity, set near the end of onCreate and cleared in onDestroy;
     * callers check it for null before use.
     */
    public static MainActivity mActivity;
    private SdkCallback sdkCallback;
    public QosReport qosReport = new QosReport();

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        String cdn = ResUtil.getInstance(this).getString("fygameCdn");
        String game_id = ResUtil.getInstance(this).getString("fygameId");
        cdn = XSdk.getInstance().getCDN(cdn);
        game_id = XSdk.getInstance().getGameId(game_id);
        String startData = "--start_game" + "?game_id=" + game_id + "&res_url=" + cdn;
        if (cmdLine == null || cmdLine.isEmpty()) {
            return startData;
        }
        return cmdLine + " " + startData;
    }

    /**
     * Uses the resource CDN value as it is, without the XSdk override applied in
     * updateUnityCommandLineArguments.
     */
    private void loadOnlineCfg() {
        String cdn = ResUtil.getInstance(this).getString("fygameCdn");
        LoadOnlineCfg cfg = new LoadOnlineCfg(this, qosReport);
        cfg.load(cdn);
    }

    private void showTip(JSONObject jsonObject) {
        // Missing keys read as empty text and a duration of 0, which Toast treats as its short
        // length.
        Toast toast = Toast.makeText(this, jsonObject.optString("text"), jsonObject.optInt("duration"));
        // Position is applied only when setpos is true; missing gravity or offsets read as 0.
        if (jsonObject.optBoolean("setpos")) {
            toast.setGravity(jsonObject.optInt("gravity"), jsonObject.optInt("xOffset"), jsonObject.optInt("yOffset"));
        }
        toast.show();
    }

    /**
     * Never returns null: a null or empty param gives an empty object, and malformed JSON is
     * logged and also gives an empty object.
     */
    private JSONObject toJSONObject(String param) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(param == null || param.isEmpty() ? "{}" : param);
        } catch (JSONException e) {
            LogUtil.e("toJSONObject exception:" + e.toString());
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Always returns 0 whatever happens; the work runs on the UI thread, at once if the caller is
     * already on it and otherwise later.
     */
    public int CallSDKFunc(final String method, final String param) {
        LogUtil.v("CallSDKFunc: method=" + method + ", param=" + (param == null ? "" : param));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = toJSONObject(param);
                XSdk.getInstance().CallSDKFunc(method, jsonObject);
                // The local switch, which knows only showTip, runs just for calls that XSdk left
                // unhandled.
                if (XSdk.getInstance().CallHandled()) {
                    return;
                }
                switch (method) {
                    case "showTip": {
                        showTip(jsonObject);
                        break;
                    }
                }
            }
        });
        return 0;
    }
    /**
     * Runs synchronously on the caller's thread. When XSdk does not handle the call, isInited and
     * isLogined are answered from sdkCallback as "true" or "false", and any other method gives an
     * empty string.
     */
    public String GetValueBySdk(final String method, final String param) {
        LogUtil.v("GetValueBySdk: method=" + method + ", param=" + (param == null ? "" : param));
        String result = XSdk.getInstance().GetValueBySdk(method, toJSONObject(param));
        if (XSdk.getInstance().CallHandled()) {
            return result;
        }
        result = "";
        switch (method) {
            case "isInited": {
                return sdkCallback.isInited() ? "true" : "false";
            }
            case "isLogined": {
                return sdkCallback.isLogined() ? "true" : "false";
            }
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // XSdk sees every touch first, but its result is ignored and the event is always
        // dispatched normally.
        XSdk.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public String getVersion() {
        // The null param is parsed to an empty object, so XSdk receives {}.
        return GetValueBySdk("getVersion", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the downloader and XSdk.
        DownLoader.getInstance().onActivityResult(requestCode, resultCode, data);
        XSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        XSdk.getInstance().onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // A true result from XSdk consumes the back press and skips the default handling.
        if (XSdk.getInstance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("mainActivity onCreate");
        // FyUtil is initialised and XSdk is handed the activity before super.onCreate runs.
        FyUtil.getInstance().init(MainActivity.this);
        JSONObject cfg = AppCfg.getCfg(MainActivity.this);
        XSdk.getInstance().setActivity(this);
        super.onCreate(savedInstanceState);
        // Listeners are registered before XSdk.onCreate and the initSdk call, so callbacks fired
        // during start-up have a receiver.
        sdkCallback = new SdkCallback(this);
        XSdk.getInstance().setInitListener(sdkCallback.initListener)
                .setLoginListener(sdkCallback.loginListener)
                .setLogoutListener(sdkCallback.logoutListener)
                .setSwitchAccountListener(sdkCallback.switchAccountListener)
                .setPayListener(sdkCallback.payListener)
                .setShareListener(sdkCallback.shareListener)
                .setRequestServersListener(sdkCallback.requestServersListener)
                .setAntiAddictionListener(sdkCallback.antiAddictionListener)
                .setInviteListener(sdkCallback.inviteListener)
                .setBindPhoneListener(sdkCallback.bindPhoneListener)
                .setExitListener(sdkCallback.exitListener)
                .setDeleteAccountListener(sdkCallback.deleteAccountListener)
                .setCustomListener(sdkCallback.customListener)
                .setQueryProductsListener(sdkCallback.queryProductsListener)
                .setQueryQuestionnaireListener(sdkCallback.queryQuestionnaireListener)
                .setRegAccountListener(sdkCallback.regAccountListener)
                .setPushListener(sdkCallback.pushListener)
                .setQueryNoticesListener(sdkCallback.queryNoticesListener)
                .setRewardedVideoListener(sdkCallback.rewardedVideoListener)
                .setBindAccountListener(sdkCallback.bindAccountListener)
        ;

        XSdk.getInstance().setDebug(cfg.optBoolean(AppCfg.isDebug));
        XSdk.getInstance().onCreate();
        XSdk.getInstance().onCreate(savedInstanceState);
        // onCreate is already on the UI thread, so runOnUiThread runs this at once and initSdk
        // reaches XSdk before mActivity is assigned.
        CallSDKFunc("initSdk", null);

        mActivity = this;

        loadOnlineCfg();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
        XSdk.getInstance().onDestroy();
        // Cleared so that JSBridge stops forwarding calls to a destroyed activity.
        mActivity = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XSdk.getInstance().onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from XSdk means it consumed the key.
        if (XSdk.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d("onLowMemory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtil.d("onPause start");
        super.onPause();
        LogUtil.d("onPause end");
        XSdk.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int ret = XSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a return of 0 from XSdk passes the result on to the default handler.
        if (ret == 0) {
            LogUtil.d("super onRequestPermissionsResult");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XSdk.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        XSdk.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        LogUtil.d("onResume");
        super.onResume();
        XSdk.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XSdk.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XSdk.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XSdk.getInstance().onWindowFocusChanged(hasFocus);
        // The system bars are hidden again each time the window regains focus.
        if (hasFocus) {
            FyUtil.getInstance().hideSystemUI();
        }
    }
}

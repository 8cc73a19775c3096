/*
 * Base class for a channel SDK adapter that the game drives by message name. GetValueBySdk answers
 * queries as strings and CallSDKFunc starts actions, and each routes to a protected hook that
 * subclasses override. By default the optional features report false and the actions do nothing;
 * initSdk is the exception and reports success with "{}". The two login hooks can also be
 * overridden. The login and logout wrappers share the gaming flag, so a login success that arrives
 * before the game asks to log in is cached and replayed on the next login message. Setters return
 * this so calls can be chained, and the lifecycle methods are empty points for subclasses to fill.
 */
package com.seldenix.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fy.utils.PackageInstalled;
import com.fy.utils.system.SystemInfo;
import com.seldenix.base.listener.AntiAddictionListener;
import com.seldenix.base.listener.BindAccountListener;
import com.seldenix.base.listener.BindPhoneListener;
import com.seldenix.base.listener.CustomListener;
import com.seldenix.base.listener.DeleteAccountListener;
import com.seldenix.base.listener.ExitListener;
import com.seldenix.base.listener.InitListener;
import com.seldenix.base.listener.InviteListener;
import com.seldenix.base.listener.LoginListener;
import com.seldenix.base.listener.LogoutListener;
import com.seldenix.base.listener.PayListener;
import com.seldenix.base.listener.PushListener;
import com.seldenix.base.listener.QueryNoticesListener;
import com.seldenix.base.listener.QueryProductsListener;
import com.seldenix.base.listener.QueryQuestionnaireListener;
import com.seldenix.base.listener.RegAccountListener;
import com.seldenix.base.listener.RequestServersListener;
import com.seldenix.base.listener.RewardedVideoListener;
import com.seldenix.base.listener.ShareListener;
import com.seldenix.base.listener.SwitchAccountListener;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class XSdkBase {
    /**
     * Set through setActivity; getChannelId and packageInstalled both pass it on, so it must be
     * set before those messages arrive.
     */
    protected Activity activity;
    protected UserInfo userInfo = new UserInfo();
    protected InitListener initListener;
    /**
     * Always a wrapper made by setLoginListener; innerLogin reads its cache without a null check,
     * so the setter must run before the first "login" message.
     */
    protected HookLoginListener loginListener;
    /**
     * A wrapper made by setLogoutListener; null until then.
     */
    protected HookLogoutListener logoutListener;
    protected SwitchAccountListener switchAccountListener;
    protected PayListener payListener;
    protected ExitListener exitListener;
    protected RegAccountListener regAccountListener;
    protected BindAccountListener bindAccountListener;
    protected RequestServersListener requestServersListener;
    protected AntiAddictionListener antiAddictionListener;
    protected BindPhoneListener bindPhoneListener;
    protected DeleteAccountListener deleteAccountListener;
    protected QueryProductsListener queryProductsListener;
    protected ShareListener shareListener;
    protected QueryQuestionnaireListener queryQuestionnaireListener;
    protected QueryNoticesListener queryNoticesListener;
    protected RewardedVideoListener rewardedVideoListener;
    protected InviteListener inviteListener;
    protected CustomListener customListener;
    protected PushListener pushListener;
    /**
     * Set through setDebug for subclasses to read.
     */
    protected boolean isDebug = false;

    /**
     * Shared by both dispatchers: each sets it to true first, and only an unmatched name sets it
     * back to false, so it describes the most recent dispatch of either kind.
     */
    protected boolean callHandled = false;
    /**
     * An empty string from GetValueBySdk can be an unknown name or a real empty value; this flag
     * tells them apart.
     */
    public boolean CallHandled(){
        return callHandled;
    }

    /*SDK 调用接口部分*/
    // 获取基础SDK的信息
    protected final String getVersion() {
        // Final, so every subclass reports this base version.
        return "1.3";
    }

    protected String getXSdkName() {
        return "";  
    }

    //SDK 版本号
    protected String getSdkVersion() {
        return "1.0";
    }

    // 获取渠道id
    protected String getChannelId() {
        // A missing or empty channelId in the merged config becomes "0"; the first call here also
        // triggers the config load.
        String value = AppCfg.getCfg(activity).optString(AppCfg.channelId);
        return (value.isEmpty()) ? "0" : value;
    }

    //获取系统语言
    protected String getSysLang()
    {
        // Example: zh_CN_#Hans lowercases to "zh_cn_#hans", which contains "hans", giving
        // "zh-hans-CN"; en_US has no script, giving "en-US".
        String strLang = Locale.getDefault().toString().toLowerCase();
        String lang = Locale.getDefault().getLanguage();  
        String country = Locale.getDefault().getCountry();
        if (strLang.contains("hans")) {
            return lang + "-hans-" + country;
        } else if (strLang.contains("hant")) {
            return lang + "-hant-" + country;
        } else {
            return lang + "-" + country;
        }
    }

    //获取设备信息
    protected String getDeviceInfo() {
        return SystemInfo.getInstance().getInfo();
    }

    //是否已实现注销
    protected boolean hasLogout() {
        // The only feature flag here that defaults to true.
        return true;
    }

    //渠道侧是否已实现渠道用户中心
    protected boolean hasUserCenter() {
        return false;
    }

    //渠道侧是否已实现游戏中心界面
    protected boolean hasGameCenter() {
        return false;
    }

    //是否已实现注销账号
    protected boolean hasDeleteAccount() {
        return false;
    }

    // 是否已实现游戏退出确认界面
    protected boolean hasExit() {
        return false;
    }

    //是否已实现分享
    protected boolean hasShare() {
        return false;
    }

    //是否已实现应用评估
    protected boolean hasLaunchReviewFlow() {
        return false;
    }

    // 是否已实现激励视频播放功能
    protected boolean hasRewardedVideo() {
        return false;
    }

    //检查安装包列表中是否有安装的
    protected boolean packageInstalled(JSONObject msg) {
        // Expects a message shaped {"packages": [names]} and returns true at the first installed
        // name. An empty array gives false. A missing array, a non-string entry or a null message
        // throws into the catch, which also gives false.
        JSONArray jsonArray = null;
        try {
            jsonArray = msg.getJSONArray("packages");
            for (int i = 0; i < jsonArray.length(); i++) {
                if (PackageInstalled.isInstalled(activity, jsonArray.getString(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    
    // 接收sdk 调用获得值的接口
    public String GetValueBySdk(final String msgName, final JSONObject msgPara) {
        // Only the final else clears this flag again.
        callHandled = true;
        String value = "";

        // Boolean answers come back as the strings "true" or "false", since the result is a
        // String.
        if (msgName.equals("getVersion")) {
            value = getVersion();
        }else if (msgName.equals("getXSdkName")) {
            value = getXSdkName();
        } else if (msgName.equals("getSdkVersion")) {
            value = getSdkVersion();
        }else if(msgName.equals("hasLogout")) {
            value = (hasLogout()) ? "true" : "false";
        } else if(msgName.equals("getChannelId")) {
            value = getChannelId();    
        } else if(msgName.equals("hasGameCenter")) {
            value = (hasGameCenter()) ? "true" : "false";
        } else if(msgName.equals("hasUserCenter")) {
            value = (hasUserCenter()) ? "true" : "false";
        } else if(msgName.equals("getSysLang")) {
            value = getSysLang();
        } else if(msgName.equals("getDeviceInfo")) {
            value = getDeviceInfo();
        } else if(msgName.equals("packageInstalled")) {
            // This is the only query that reads msgPara.
            value = (packageInstalled(msgPara)) ? "true" : "false";
        } else if(msgName.equals("hasDeleteAccount")) {
            value = (hasDeleteAccount()) ? "true" : "false";
        } else if(msgName.equals("hasLaunchReviewFlow")) {
            value = (hasLaunchReviewFlow()) ? "true" : "false";
        } else if(msgName.equals("hasShare")) {
            value = (hasShare()) ? "true" : "false";    
        } else if(msgName.equals("hasRewardedVideo")) {
            value = (hasRewardedVideo()) ? "true" : "false";
        } else if(msgName.equals("hasExit")) {
            value = (hasExit()) ? "true" : "false";
        } else {
            value = "";
            callHandled = false;
        }
        return value;
    }

    // 接收SDK调用接口
    public void CallSDKFunc(final String msgName, final JSONObject msgPara) {
        // Same flag rule as in GetValueBySdk.
        callHandled = true;

        if (msgName.equals("initSdk")) {
            initSdk();
        } else if (msgName.equals("login")) {
            // Login goes through innerLogin rather than straight to the hooks, so a cached success
            // can be replayed.
            innerLogin(msgPara);
        } else if (msgName.equals("logout")) {
            logout();
        } else if (msgName.equals("pay")) {
            pay(msgPara);
        } else if (msgName.equals("share")) {
            share(msgPara);
        } else if(msgName.equals("reportData")) {
            reportData(msgPara);
        } else if(msgName.equals("requestServers")) {
            requestServers();
        } else if(msgName.equals("exit")) {
            exit();
        } else if(msgName.equals("queryProducts")) {
            queryProducts(msgPara);
        } else if(msgName.equals("revokePrivateProtocol")) {
            revokePrivateProtocol();
        } else if(msgName.equals("deleteAccount")) {
            deleteAccount();
        } else if(msgName.equals("bindAccount")) {
            bindAccount();
        } else if(msgName.equals("openWebview")) {
            openWebview(msgPara);
        } else if(msgName.equals("openGameCenter")) {
            openGameCenter(msgPara);
        } else if (msgName.equals("openUserCenter")) {
            openUserCenter(msgPara);
        } else if(msgName.equals("queryQuestionnaire")) {
            queryQuestionnaire(msgPara);
        } else if (msgName.equals("openQuestionnaire")) {
            openQuestionnaire(msgPara);
        } else if (msgName.equals("refreshOrder")) {
            refreshOrder();
        } else if (msgName.equals("eventReport")) {
            eventReport(msgPara);
        } else if (msgName.equals("addPushTopic")) {
            addPushTopic(msgPara);
        } else if (msgName.equals("deletePushTopic")) {
            deletePushTopic(msgPara);
        } else if (msgName.equals("getUserPushTopics")) {
            getUserPushTopics(msgPara);
        } else if (msgName.equals("queryNotices")) {
            queryNotices(msgPara);
        } else if (msgName.equals("setLanguage")) {
            setLanguage(msgPara);
        } else if (msgName.equals("initRewardedVideo")) {
            initRewardedVideo(msgPara);
        } else if (msgName.equals("playRewardedVideo")) {
            playRewardedVideo(msgPara);
        } else if (msgName.equals("launchReviewFlow")) {
            launchReviewFlow(msgPara);
        } else if (msgName.equals("requestPermission")) {
            requestPermission(msgPara);
        } else {
            callHandled = false;
        }
    }

    // CDN地址，默认原样返回
    public String getCDN(String url){
        // Returns the URL unchanged unless a subclass rewrites it.
        return url;
    }
    public String getGameId(String id){
        return id;
    }

    /*登录相关*/
    public class HookLoginListener implements LoginListener {
        private LoginListener listener;
        /**
         * Holds a success that arrived while gaming was false; innerLogin delivers it once and
         * clears it.
         */
        public UserInfo cacheUserInfo = null;

        public HookLoginListener(LoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAgree(boolean agreed) {
            if (listener != null) {
                listener.onAgree(agreed);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (listener != null) {
                listener.onFailed(code, msg);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onSuccess(UserInfo ui) {
            // Before the first login message, or after a logout success, the result is stored
            // instead of delivered, and a newer success replaces an older one.
            if(gaming) {
                if (listener != null) {
                    String data = ui.getRawData();
                    // Raw data that does not begin with "{" is replaced by "{}", so the receiver
                    // always gets object-shaped text.
                    if (!data.startsWith("{")) {
                        ui.setRawData("{}");
                    }

                    listener.onSuccess(ui);
                }    
            }else{
                cacheUserInfo = ui;
            }
            
        }
    }

    /**
     * Set true by the first login message and cleared by a logout success; HookLoginListener reads
     * it to choose between delivering and caching.
     */
    private boolean gaming = false;
    private void innerLogin(JSONObject msgPara){
        // It is set before the replay so that onSuccess delivers the cached result instead of
        // caching it again.
        gaming = true;
        if(loginListener.cacheUserInfo != null){
            loginListener.onSuccess(loginListener.cacheUserInfo);
            // Cleared after the replay so one cached success is delivered only once.
            loginListener.cacheUserInfo = null;
        } else {
            // Both overloads run, so a subclass may implement either one.
            login();
            login(msgPara);
        }
    }
    
    protected void login() {
    }
    
    protected void login(JSONObject msgPara) {
    }

    /*登出相关*/
    public class HookLogoutListener implements LogoutListener {
        private LogoutListener listener;

        public HookLogoutListener(LogoutListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailed(String code, String msg) {
            listener.onFailed(code, msg);
        }

        @Override
        public void onSuccess(String msg) {
            // It is cleared before forwarding, so a login started from inside the callback sets it
            // back to true and is not overwritten.
            gaming = false;
            listener.onSuccess(msg);
        }

        @Override
        public void setLogout() {
            listener.setLogout();
        }
    }

    protected void logout() {
     
    }

    public XSdkBase setInitListener(InitListener listener) {
        initListener = listener;
        return this;
    }

    protected void initSdk() {
        // Reports success right away when a listener is set, and does nothing otherwise.
        if(initListener != null)
            initListener.onSuccess("{}");
    }

    public XSdkBase setLoginListener(LoginListener listener) {
        // Each call makes a new wrapper, so a success cached in the old wrapper is dropped.
        loginListener = new HookLoginListener(listener);
        return this;
    }

    public XSdkBase setLogoutListener(LogoutListener listener) {
        // Wrapped so that a logout success also resets gaming.
        logoutListener = new HookLogoutListener(listener);
        return this;
    }

    protected void refreshOrder() {
    }

    protected void pay(JSONObject msgPara) {
    }

    public XSdkBase setPayListener(PayListener listener) {
        payListener = listener;
        return this;
    }

    public XSdkBase setExitListener(ExitListener listener) {
        exitListener = listener;
        return this;
    }

    protected void exit() {
    }

    public XSdkBase setActivity(Activity activity) {
        // Must run before any message that needs the activity.
        this.activity = activity;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void reportData(JSONObject msgPara) {
    }

    public XSdkBase setRegAccountListener(RegAccountListener listener) {
        regAccountListener = listener;
        return this;
    }

    public XSdkBase setBindAccountListener(BindAccountListener listener) {
        bindAccountListener = listener;
        return this;
    }

    protected void bindAccount() {
    }

    protected void requestServers() {
    }

    public XSdkBase setRequestServersListener(RequestServersListener listener) {
        requestServersListener = listener;
        return this;
    }

    protected void openGameCenter(JSONObject msgPara) {
    }

    protected void openUserCenter(JSONObject msgPara) {
    }

    protected void deleteAccount() {
    }

    public XSdkBase setDeleteAccountListener(DeleteAccountListener listener) {
        deleteAccountListener = listener;
        return this;
    }

    protected void queryProducts(JSONObject msgPara) {
    }

    public XSdkBase setQueryProductsListener(QueryProductsListener listener) {
        queryProductsListener = listener;
        return this;
    }

    protected void share(JSONObject msgPara) {
    }

    public XSdkBase setShareListener(ShareListener listener) {
        shareListener = listener;
        return this;
    }

    protected void openWebview(JSONObject msgPara) {
    }

    protected void queryQuestionnaire(JSONObject msgPara) {
    }

    protected void openQuestionnaire(JSONObject msgPara) {
    }

    public XSdkBase setQueryQuestionnaireListener(QueryQuestionnaireListener listener) {
        queryQuestionnaireListener = listener;
        return this;
    }

    public XSdkBase setAntiAddictionListener(AntiAddictionListener listener) {
        antiAddictionListener = listener;
        return this;
    }

    public XSdkBase setBindPhoneListener(BindPhoneListener listener) {
        bindPhoneListener = listener;
        return this;
    }

    protected void revokePrivateProtocol(){
    }

    protected void eventReport(JSONObject msgPara){
    }

    protected void queryNotices(JSONObject msgPara){
    }

    public XSdkBase setQueryNoticesListener(QueryNoticesListener listener){
        queryNoticesListener = listener;
        return this;
    }

    public XSdkBase setSwitchAccountListener(SwitchAccountListener listener) {
        switchAccountListener = listener;
        return this;
    }

    protected void setLanguage(JSONObject msgPara){
    }

    public XSdkBase setPushListener(PushListener listener){
        pushListener = listener;
        return this;
    }

    protected void addPushTopic(JSONObject msgPara){
    }
    //删除指定的推送
    protected void deletePushTopic(JSONObject msgPara){
    }
    //获取推送信息
    protected void getUserPushTopics(JSONObject msgPara){
    }

    public XSdkBase setRewardedVideoListener(RewardedVideoListener listener){
        rewardedVideoListener = listener;
        return this;
    }

    protected void initRewardedVideo(JSONObject msgPara){
    }

    protected void playRewardedVideo(JSONObject msgPara){
    }

    protected void launchReviewFlow(JSONObject msgPara){
    }

    public XSdkBase setInviteListener(InviteListener listener){
        inviteListener = listener;
        return this;
    }

    protected void requestPermission(JSONObject msgPara){
    }

    public XSdkBase setCustomListener(CustomListener listener){
        customListener = listener;
        return this;
    }

    protected String toSafeString(String sourceString) {
        // Turns null into an empty string; any other value is returned unchanged.
        return sourceString == null ? "" : sourceString;
    }   

    public XSdkBase setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onCreate() {
    }
    
    public void onCreate(Bundle savedInstanceState) {
    }
    
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default is false; a subclass overrides this to give its own result.
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public int onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        // The default is 0; a subclass overrides this to give its own result.
        return 0;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus){
    }

    public void onAttachedToWindow(){
    }

    public void onDetachedFromWindow(){
    }

    public void onNewIntent(Intent intent){
    }

    public boolean dispatchTouchEvent(MotionEvent ev){
        // The default is false; a subclass overrides this to give its own result.
        return false;
    }
}

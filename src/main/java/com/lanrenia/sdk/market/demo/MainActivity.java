/*
 * Demo screen that drives the MixSDKAPI singleton through a full session. onCreate initializes the
 * SDK with init and channel-logout callbacks, and a successful login reveals the scroll area that
 * holds the remaining buttons. Those buttons report role data, start payments, log out or exit.
 * Role reports and payments both build the same fixed GameRoleInfo, and the handlers differ only
 * in the type number or the product and amount they pass on. Most lifecycle and result overrides
 * call super and then forward the same arguments to the SDK, and every SDK outcome is shown only
 * as a toast.
 */
package com.lanrenia.sdk.market.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lanrenia.sdk.market.util.ResourceUtil;

public class MainActivity extends Activity {
    /**
     * Hidden in onCreate, shown when login succeeds, and hidden again when logout succeeds, so the
     * inner buttons are reachable only while logged in.
     */
    private ScrollView scrollView;
    private TextView tipsView;

    /**
     * Set by a successful login and cleared to null by both app logout and channel logout.
     */
    private IUserInfo userInfo;

    /**
     * The process ends only if the SDK calls exitFinish. If the SDK never calls back, the app
     * keeps running.
     */
    private void exitApp() {
        MixSDKAPI.getInstance().exit(new ExitCallback() {
            @Override
            public void exitFinish() {
                // The type 4 report has to come before System.exit(0), because no code in this
                // process runs after that call.
                uploadRoleInfo(4);
                System.exit(0);
            }
        });
    }

    /**
     * Builds a role record from fixed demo values and hands it to setGameRoleInfo. Only the type
     * changes between calls: 1 from create role, 2 from upgrade, 3 from enter game, and 4 from
     * exit.
     */
    private void uploadRoleInfo(int type) {
        GameRoleInfo data = new GameRoleInfo();
        data.setServerID("1");
        data.setServerName("这是我的服务器名称");
        data.setGameRoleName("这是我的角色名称");
        data.setGameRoleID("10101");
        data.setGameRoleLevel(15);
        data.setnGameRolePower(38L);
        data.setChapter("demo测试，暂无关卡");
        data.setGameRoleCTime(1456789000L);

        data.setType(type);
        MixSDKAPI.getInstance().setGameRoleInfo(data);

        // The toast text comes from GameRoleInfo.toString, so it shows whatever that method
        // prints.
        showToast("上报信息：" + data);
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this,
                msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    /**
     * Builds the same fixed role as uploadRoleInfo but with level 10, plus an order whose amount
     * is the given price unchanged. For example, startPayment("3", 100) sends product "3" with
     * amount 100.
     */
    private void startPayment(String productId, int price) {

        GameRoleInfo data = new GameRoleInfo();
        data.setServerID("1");
        data.setServerName("这是我的服务器名称");
        data.setGameRoleName("这是我的角色名称");
        data.setGameRoleID("10101");
        data.setGameRoleLevel(10);
        data.setnGameRolePower(38L);
        data.setChapter("demo测试，暂无关卡");
        data.setGameRoleCTime(1456789000L);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCPOrderID("游戏方订单ID");
        orderInfo.setProductID(productId);
        orderInfo.setProductName("屠龙宝刀");
        orderInfo.setProductDesc("屠龙宝刀使用说明");
        orderInfo.setAmount(price);

        showToast("订单信息："+orderInfo);
        // The result goes only to a toast in either branch. No state in this activity changes
        // after payment.
        MixSDKAPI.getInstance().pay(MainActivity.this, data, orderInfo, new PayCallback() {
            @Override
            public void onFaild(int code, String msg) {
                showToast("支付失败，返回结果：" + "code " + code + ", " + msg);
            }

            @Override
            public void onSuccess(IPayInfo orderInfo) {
                showToast("支付成功，返回结果：" + orderInfo);
            }
        });
    }

    private void login() {
        MixSDKAPI.getInstance().login(new LoginCallback() {
            @Override
            public void onFaild(int code, String msg) {
                showToast("登录失败:" + code + ", " + msg);
            }

            @Override
            public void onSuccess(IUserInfo userInfo) {
                // On success, the user text is shown, userInfo is stored, and the scroll area
                // opens so the role, payment and logout buttons can be used.
                tipsView.setText(userInfo.toString());
                showToast("登录成功" + userInfo);
                MainActivity.this.userInfo = userInfo;
                scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MixSDKAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MixSDKAPI.getInstance().onAttachedToWindow(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MixSDKAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through ResourceUtil, so the names here
        // must match the resource names.
        setContentView(ResourceUtil.getLayout("demo_activity_main"));
        LinearLayout ll = findViewById(ResourceUtil.getId("demo_ll_external"));
        ll.setVisibility(View.VISIBLE);
        scrollView = findViewById(ResourceUtil.getId("demo_sv_inside"));
        scrollView.setVisibility(View.GONE);
        tipsView = findViewById(ResourceUtil.getId("demo_tv_tips"));

        // Init success and failure only show toasts. The third callback handles a logout started
        // from the channel SDK's own floating button.
        MixSDKAPI.getInstance().init(MainActivity.this, new InitCallback() {
            @Override
            public void onSuccess() {
                showToast("Activity初始化成功");
            }

            @Override
            public void onFaild(int code, String msg) {
                showToast(code + " " + msg);
            }
        }, new ChannelLogoutCallback() {
            @Override
            public void channelLogout() {
                showToast("渠道SDK悬浮球退出登录");
                // Clears the session and calls login again straight away, so the user is asked to
                // log in without pressing a button.
                userInfo = null;
                login();
            }
        });
    }

    public void onCreateRoleEvent(View view) {
        uploadRoleInfo(1);
    }

    public void onCustomizePaymentEvent(View v) {
        final EditText amountInput = new EditText(this);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // LengthFilter(9) limits an all-digit entry to at most 999,999,999. That is below
        // Integer.MAX_VALUE (2,147,483,647), so parseInt cannot overflow on digits alone.
        amountInput.setFilters(new InputFilter[]{new AmountInputFilter(), new InputFilter.LengthFilter(9)});
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("输入金额,单位：分").setView(amountInput)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                (dialog, which) -> {
                    String text = amountInput.getText().toString();
                    // On empty input, the click shows a toast and returns. The dialog still
                    // closes, because AlertDialog dismisses itself after a button listener runs.
                    if (TextUtils.isEmpty(text)) {
                        showToast("请输入正确金额");
                        return;
                    }

                    // The entered number goes through as the amount for product "3". For example,
                    // typing 250 calls startPayment("3", 250).
                    startPayment("3", Integer.parseInt(text));
                });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MixSDKAPI.getInstance().onDestroy(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MixSDKAPI.getInstance().onDetachedFromWindow(this);
    }

    public void onEnterGameEvent(View view) {
        uploadRoleInfo(3);
    }

    public void onExitEvent(View view) {
        exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts the SDK exit flow for the key and returns true, so the activity treats the event
        // as handled.
        exitApp();
        return true;
    }

    public void onLoginEvent(View view) {
        login();
    }

    public void onLogoutEvent(View view) {
        // Only a successful logout clears userInfo and hides the scroll area. A failure shows the
        // SDK message and leaves the session as it was.
        MixSDKAPI.getInstance().logout(new LogoutCallback() {
            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess() {
                userInfo = null;
                scrollView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MixSDKAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MixSDKAPI.getInstance().onPause(this);
    }

    public void onPaymentEvent(View view) {
        // Picks the product id and amount from the channel string. getChannel is called again for
        // each comparison, and the first match wins. For example, a channel that is not listed
        // falls through to product "3" with amount 1.
        if (MixSDKAPI.getInstance().getChannel().equals("huawei")) {
            startPayment("com.junhai.szqx.pay6", 1);
        } else if (MixSDKAPI.getInstance().getChannel().equals("testhuawei")) {
            startPayment("100", 100);
        } else if (MixSDKAPI.getInstance().getChannel().equals("xiaomi") || MixSDKAPI.getInstance().getChannel().equals("aiqu")
                || MixSDKAPI.getInstance().getChannel().equals("gamefan") || MixSDKAPI.getInstance().getChannel().equals("btgo")
                || MixSDKAPI.getInstance().getChannel().equals("chudian") || MixSDKAPI.getInstance().getChannel().equals("tzoo")
                || MixSDKAPI.getInstance().getChannel().equals("manba") || MixSDKAPI.getInstance().getChannel().equals("lizi")
                || MixSDKAPI.getInstance().getChannel().equals("zixia")
                || MixSDKAPI.getInstance().getChannel().equals("wanka")) {
            startPayment("3", 100);
        } else if (MixSDKAPI.getInstance().getChannel().equals("yyb")) {
            startPayment("test01", 10);
        } else {
            startPayment("3", 1);
        }

    }

    /**
     * Permission results go to the SDK after super, in the same super-then-forward pattern as the
     * other lifecycle overrides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MixSDKAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MixSDKAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MixSDKAPI.getInstance().onResume(this);
    }

    public void onRoleUpgradeEvent(View view) {
        uploadRoleInfo(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MixSDKAPI.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MixSDKAPI.getInstance().onStop(this);
    }

    public void onVersionEvent(View view) {
        showToast("MixSDK版本号:113\nMixSDK版本名:1.1.3");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MixSDKAPI.getInstance().onWindowFocusChanged(hasFocus);
    }
}

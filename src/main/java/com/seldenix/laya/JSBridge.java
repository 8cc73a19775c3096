/*
 * Relays messages between native code and the JS side of the game. Outgoing messages are held in a
 * list until the JS side first calls nativeMessageCallback. After that, each message is posted to
 * the main thread and delivered through ExportJavaFunction.CallBackToJS in the order it was sent.
 */
package com.seldenix.laya;

import android.os.Handler;
import android.os.Looper;

import com.seldenix.base.LogUtil;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

public class JSBridge {
    public static MainActivity mMainActivity;//注意：这里将MainActivity改成你自己的类路径
    private static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * A reload request clears the ready flag, so messages sent during the reload are cached again
     * until JS calls back; the call itself is dropped when no activity is registered.
     */
    public static void CallSDKFunc(String method, String param) {
        if (method.equals("onBeforeReloadGame")) {
            callbackSetted = false;
        }
        if (com.seldenix.unity.MainActivity.mActivity != null) {
            com.seldenix.unity.MainActivity.mActivity.CallSDKFunc(method, param);
        }
    }
    /**
     * Yields an empty string when no activity is registered.
     */
    public static String GetValueBySdk(String method, String param) {
        if (com.seldenix.unity.MainActivity.mActivity != null) {
            return com.seldenix.unity.MainActivity.mActivity.GetValueBySdk(method, param);
        }
        return "";
    }

    static private boolean callbackSetted = false;
    static private List<String> cacheMsgs = new ArrayList<>();
    /**
     * Any call marks the JS side as ready and sends the messages held until then. The argument is
     * never read.
     */
    public static void nativeMessageCallback(String jsonStr) {
        callbackSetted = true;
        sendCacheMsgs();
    }
    private static void sendCacheMsgs() {
        for (int i = 0; i < cacheMsgs.size(); ++i) {
            nativeSendMessageInner(cacheMsgs.get(i));
        }
        cacheMsgs.clear();
    }
    /**
     * "startInitEngine" is an engine start request handled by mMainActivity, which must be set by
     * then, and is never queued or sent.
     */
    public static void nativeSendMessage(final String jsonStr) {
        if(jsonStr.equals("startInitEngine")){
            mMainActivity.startInitEngine();
            return;
        }
        LogUtil.v("send msg1:" + jsonStr);
        if (!callbackSetted) {
            // 防止在CallBackToJS之前unity比浏览器先来SendMessage，导致消息丢失
            cacheMsgs.add(jsonStr);
            return;
        }
        // Flushes anything cached first, so earlier messages still arrive before this one.
        sendCacheMsgs();
        nativeSendMessageInner(jsonStr);
    }
    /**
     * Posting to the main looper makes delivery happen on the UI thread, whichever thread called.
     */
    private static void nativeSendMessageInner(final String jsonStr) {
        LogUtil.v("send msg2:" + jsonStr);
        m_Handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.v("send msg3:" + jsonStr);
                        ExportJavaFunction.CallBackToJS(JSBridge.class, "nativeMessageCallback", jsonStr);
                    }
                });
    }
}

package com.lanrenia.sdk.market.core;

import com.chuanqu.common.InitCallback;
import com.lanrenia.sdk.market.util.PrefUtil;

class InitCallbackBridge implements InitCallback {
    final InitStep step;

    InitCallbackBridge(InitStep step) {
        this.step = step;
    }

    @Override
    public void onFaild(int code, String msg) {
        step.wrapper.callback.onFaild(code, msg);
    }

    /**
     * The privacy flag is stored here and read at the next onApplicationCreate. Any pending
     * payment is resent, and the install reported, before the game's callback runs.
     */
    @Override
    public void onSuccess() {
        GameEventReporter.getInstance().reportEvent(step.wrapper.activity, "initSuccess");
        PrefUtil.putBoolean(step.wrapper.activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
        CpsReporter.getInstance().retryPendingPayment(step.wrapper.activity);
        CpsReporter.getInstance().reportInstall(step.wrapper.activity);
        step.wrapper.callback.onSuccess();
    }
}

/*
 * Runs the channel's init with the wrapper's activity. The bridge receives this step, which gives
 * it access to the wrapper and its InitCallback.
 */
package com.lanrenia.sdk.market.core;

/**
 * The channel's init, once privacy is agreed. Its result goes through InitCallbackBridge.
 */
public class InitStep {
    final InitWrapper wrapper;

    public InitStep(InitWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void start() {
        wrapper.mixSDK.appInitializer.init(wrapper.activity, new InitCallbackBridge(this));
    }
}

/*
 * Process-wide singleton holding one InitParams. BaseStrategy.initApplication sets it; getParams
 * returns null before that, and afterwards the last value set.
 */
package com.lanrenia.game.common.helper;

import com.lanrenia.game.common.InitParams;

/**
 * Keeps the InitParams given to initApplication for the ad loaders.
 */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();

    private InitParams params;

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public InitParams getParams() {
        return params;
    }

    public void setParams(InitParams params) {
        this.params = params;
    }
}

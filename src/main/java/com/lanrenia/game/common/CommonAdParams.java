/*
 * Plain holder of two view containers, with public fields and no setters or checks.
 */
package com.lanrenia.game.common;

import android.view.ViewGroup;

/**
 * Where the game wants its ads: the splash container must be a FrameLayout.
 */
public class CommonAdParams {
    public ViewGroup bannerContainer;

    public ViewGroup splashAdContainer;
}

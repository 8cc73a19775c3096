/*
 * Single callback XSdk invokes once MixSDKAPI's exit flow finishes.
 */
package com.seldenix.base.listener;

public interface ExitListener {
    /** The player confirmed leaving the game. */
    void onExit();
}

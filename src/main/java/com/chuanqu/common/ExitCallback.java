/*
 * Listener passed to ExitApi.exit and ExitManager.exit to hear when exit finishes.
 */
package com.chuanqu.common;

public interface ExitCallback {
    void exitFinish();
}

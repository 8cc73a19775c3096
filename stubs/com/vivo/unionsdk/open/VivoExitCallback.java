/*
 * Stand-in for the vivo union SDK, which cannot be had here: only the members this project calls.
 * It answers as the SDK would, without a vivo account, cashier or server behind it.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}

/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}

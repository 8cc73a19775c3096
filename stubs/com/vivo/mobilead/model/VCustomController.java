/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 */
package com.vivo.mobilead.model;

/** What the app lets the SDK read from the device; the stand-in reads nothing. */
public abstract class VCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }
}

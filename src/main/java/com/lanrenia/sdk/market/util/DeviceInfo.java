/*
 * Gives a device id that stays the same across calls.
 */
package com.lanrenia.sdk.market.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {
    /**
     * The device's ANDROID_ID; where it has none, an id made once and kept in the prefs.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The stored id is checked before a new one is made, so the UUID is created once and
            // reused until the prefs are cleared.
            id = PrefUtil.getString(context, "MIX_SDK_DEVICE_ID", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PrefUtil.putString(context, "MIX_SDK_DEVICE_ID", id);
            }
        }
        return id;
    }
}

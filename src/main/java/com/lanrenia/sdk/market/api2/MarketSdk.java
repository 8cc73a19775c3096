/*
 * Static holder of the SDK settings and the privacy-gated entry to channel init. init fills config
 * from the asset, and getConfigValue and getChannelId read it. login starts InitStep either at
 * once or from the privacy dialog's click. Because config starts as an empty JSONObject, reads
 * before init or after a failed load return "" instead of throwing.
 */
package com.lanrenia.sdk.market.api2;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.core.InitStep;
import com.lanrenia.sdk.market.core.InitWrapper;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.lanrenia.sdk.market.util.ResourceUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read at start from the asset mix_sdk_config.json, and the start of init.
 */
public class MarketSdk {
    static final String CONFIG_ASSET = "mix_sdk_config.json";
    static JSONObject config = new JSONObject();

    public static void init(Application application) {
        ResourceUtil.init(application);
        try (InputStream in = application.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // All bytes are copied before decoding, so a multi-byte UTF-8 character split across
            // two 1024-byte reads is not cut.
            while ((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            config = new JSONObject(bos.toString("UTF-8"));
        } catch (Exception e) {
            // Any read or parse failure only logs and leaves config unchanged.
            Logger.error("load " + CONFIG_ASSET + " failed " + e);
        }
    }

    /**
     * A setting by name: game_id, app_id, channel_id, server_url, privacy_url, sign_key; "" when
     * absent.
     */
    public static String getConfigValue(String key) {
        return config.optString(key);
    }

    public static String getChannelId() {
        return getConfigValue("channel_id");
    }

    /**
     * Init waits for the privacy policy to be agreed: the dialog stays up until it is.
     */
    public static void login(Activity activity, final InitWrapper wrapper) {
        // An earlier agreement stored under MIX_SDK_IS_AGREE_PRIVACY skips the dialog. The return
        // keeps the dialog path from starting a second InitStep.
        if (PrefUtil.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
            new InitStep(wrapper).start();
            return;
        }
        new PrivacyDialog(activity, getConfigValue("privacy_url"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InitStep(wrapper).start();
            }
        }).show();
    }
}

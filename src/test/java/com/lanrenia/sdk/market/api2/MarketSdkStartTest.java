/*
 * Checks that application start-up selects the vivo channel, passes configured values into the
 * vivo SDK and the API paths, and reports a start-up event once privacy consent is stored. Both
 * tests collect callback outcomes as strings in results, so the exact order and number of
 * successes and failures can be compared as one list. ServerRule starts a fresh server for each
 * test, and await runs the main looper until asynchronous work has finished.
 */
package com.lanrenia.sdk.market.api2;

import static com.lanrenia.sdk.market.core.ServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.chuanqu.common.InitApplicationCallback;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.core.ServerRule;
import com.lanrenia.sdk.market.core.VivoChannel;
import com.lanrenia.sdk.market.util.PrefUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketSdkStartTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Success and failure both append to the same list, so assertions see the count and order of
     * callbacks. A failure is written as the code, a space and the message.
     */
    private final InitApplicationCallback callback = new InitApplicationCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFaild(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    @Test
    public void startInitialisesVivoAndReportsStartUpOnceAgreed() {
        assertEquals("vivo", MixSDKAPI.getInstance().getChannel());
        assertEquals(MarketSdk.getConfigValue("app_id"), VivoUnionSDK.getAppId());
        assertEquals(MarketSdk.getConfigValue("server_url") + "/cps/install", ApiPaths.INSTALL_URL);

        // Consent is stored before onApplicationCreate because the start-up report only follows
        // agreement.
        PrefUtil.putBoolean(app, "MIX_SDK_IS_AGREE_PRIVACY", true);
        MixSDKAPI.getInstance().onApplicationCreate(app, callback);
        assertEquals("[ok]", results.toString());
        // The first-day flag is written asynchronously after init, so it is polled. The /event
        // read after it relies on the start-up report having arrived by the time the flag is set.
        await(() -> "true".equals(PrefUtil.getString(app, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", null)));
        Map<String, String> event = rule.server.received("/event").get(0);
        assertEquals("startUpGame", event.get("event"));
    }

    @Test
    public void emptyOrOtherChannelIdFailsInit() throws Exception {
        // Both an empty id and another channel's id must fail, which gives two identical failure
        // entries.
        for (String channelId : new String[]{"", "oppo"}) {
            MarketSdk.config.put("channel_id", channelId);
            VivoChannel.getInstance().initApplication(app, callback);
        }
        // The callback is not passed to MarketSdk.init, so the expected list still holds only the
        // two failures from the loop.
        MarketSdk.init(app);
        assertEquals("[-1 vivo渠道初始化失败, -1 vivo渠道初始化失败]", results.toString());
    }
}

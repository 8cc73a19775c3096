/*
 * Exercises CpsReporter and ServerApi against the per-test server. Role reports are filtered by
 * level and type and then signed. A login report that cannot be sent is kept in preferences under
 * the login URL and resent with the next report. User info is answered for the device that logged
 * in. The tests treat an empty /rejected list on the server as proof that every request's
 * signature matched.
 */
package com.lanrenia.sdk.market.core;

import static com.lanrenia.sdk.market.core.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrenia.sdk.market.api2.ApiPaths;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.http.ResultCallback;
import com.lanrenia.sdk.market.util.PrefUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ServerReportsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void roleReportKeepsTheLevelRuleAndSignsWhatItSends() {
        // Each pair is a level and a type. Only (5,1), (200,2) and (10,9) are expected to reach
        // the server. So (7,2) and (196,2) show that type-2 reports at those levels are dropped,
        // while level 200 with type 2 passes.
        for (int[] role : new int[][]{{7, 2}, {196, 2}, {5, 1}, {200, 2}, {10, 9}}) {
            GameRoleInfo info = new GameRoleInfo();
            info.setGameRoleLevel(role[0]);
            info.setType(role[1]);
            CpsReporter.getInstance().reportRoleEvent(activity, info);
        }
        // Reports go out asynchronously, so the count is polled until exactly three have arrived.
        await(() -> rule.server.received("/cps/role").size() == 3);
        StringBuilder sent = new StringBuilder();
        for (Map<String, String> report : rule.server.received("/cps/role")) {
            sent.append(report.get("roleLevel")).append(report.get("roleType")).append(' ');
        }
        // The regex takes the three reports in any order, since sends may finish out of order.
        // Type 1 arrives as create, type 2 as upgrade, and type 9 carries no roleType, so it reads
        // as null.
        assertTrue(sent.toString(), sent.toString().matches("(5create |200upgrade |10null ){3}"));
        assertTrue(rule.server.received("/rejected").isEmpty());
    }

    @Test
    public void failedReportIsStoredAndResentWithTheNext() throws Exception {
        // With the server stopped, this login report fails and is saved in preferences under
        // LOGIN_URL. The await waits for that entry to become non-empty.
        rule.server.stop();
        CpsReporter.getInstance().reportLogin(activity, "u1", "one");
        await(() -> !PrefUtil.getString(activity, ApiPaths.LOGIN_URL, "").isEmpty());

        // A new server is started at the same base, found by stripping the login path from
        // LOGIN_URL, with the same signing key. It is assigned to the rule so after() stops it.
        rule.server = SdkServer.start(ApiPaths.LOGIN_URL.replace("/cps/login", ""), com.lanrenia.sdk.market.api2.MarketSdk.getConfigValue("sign_key"));
        CpsReporter.getInstance().reportLogin(activity, "u2", "two");
        // Two login requests arrive: the stored one resent together with the new one. The stored
        // entry is then emptied.
        await(() -> rule.server.received("/cps/login").size() == 2);
        await(() -> PrefUtil.getString(activity, ApiPaths.LOGIN_URL, "").isEmpty());
        assertTrue(rule.server.received("/rejected").isEmpty());
    }

    @Test
    public void userInfoIsAnsweredForTheDevice() {
        // Consent is stored first. The answer is later matched against the device value that this
        // login report sent.
        PrefUtil.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
        CpsReporter.getInstance().reportLogin(activity, "u3", "three");
        await(() -> rule.server.received("/cps/login").size() == 1);
        final String[] answer = new String[1];
        ServerApi.getInstance().requestUserInfo(activity, new ResultCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(String url, Throwable e) {
                answer[0] = e.toString();
            }
        });
        await(() -> answer[0] != null);
        // The answer must carry code 1, the logged-in user id and the same device value as the
        // recorded login report.
        assertTrue(answer[0], answer[0].contains("\"code\":1") && answer[0].contains("u3")
                && answer[0].contains(rule.server.received("/cps/login").get(0).get("device")));
    }
}

/*
 * Tests YXSDK's vivo ads under Robolectric. Each test sets the init parameters, requests an ad
 * into one FrameLayout and drains the main looper. It then plays the ad's side through the last
 * created vivo ad object (click, skip, timeOver, reward, close) and compares the recorded event
 * strings. dropMeta removes manifest meta-data to reach the paths where an id is missing.
 */
package com.lanrenia.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrenia.game.channel.ads.*;
import com.lanrenia.game.common.*;
import com.lanrenia.game.common.helper.CacheHelper;
import com.lanrenia.game.sdk.YXSDK;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YXSDKTest {
    /**
     * Every test sets its parameters through start or initApplication before showing anything.
     */
    private final YXSDK sdk = YXSDK.getInstance();
    private final List<String> events = new ArrayList<>();
    private final CommonAdParams ads = new CommonAdParams();
    private Activity activity;
    private FrameLayout box;

    private final AdCallback callback = new AdCallback() {
        public void onAdShow(String s, String c, String p) { events.add("show " + s + "/" + c); }
        public void onAdClicked(String s, String c, String p) { events.add("click " + s + "/" + c); }
        public void onAdSkippedVideo(String s, String c) { events.add("skip " + s + "/" + c); }
        public void onAdLoadSuccess(String s, String c) { events.add("loaded " + s + "/" + c); }
        public void onAdCompleted(String s, String c, String p) { events.add("completed " + s + "/" + c); }
        // Close also records how many children the container holds at that moment, which shows
        // whether the ad view was removed before the close event.
        public void onAdClose(String s, String c, String p) { events.add("close " + s + "/" + c + " " + box.getChildCount()); }
        public void onError(String s, String c, String t, String m) { events.add("error " + s + "/" + c); }
        // The third argument is the failure message, such as "no placement id".
        public void onAdShowFailed(String s, String c, String p) { events.add("failed " + s + "/" + c + " " + p); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(activity);
        ads.splashAdContainer = box;
        // One container serves as both splash and banner, so each test checks a single child
        // count.
        ads.bannerContainer = box;
    }

    /**
     * With ids false, the splash and banner placement ids stay unset, which is the failure case
     * for those ads. The media and reward ids still come from the manifest.
     */
    private InitParams start(boolean ids) {
        InitParams params = new InitParams();
        if (ids) {
            params.vivoSplashPlacementId = "splash-id";
            params.vivoBannerPlacementId = "banner-id";
        }
        sdk.initApplication(activity.getApplication(), params);
        return params;
    }

    private void dropMeta(String name) {
        // Edits the installed package's meta-data in Robolectric's package manager, so the next
        // initApplication no longer finds that entry.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove(name);
    }

    private static void idle() {
        // Runs everything posted to the main looper, where init outcomes and ad results arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void initApplicationTakesManifestIdsOverGivenOnes() {
        InitParams params = new InitParams();
        params.vivoMediaId = "given-media";
        params.vivoRewardPlacementId = "given-reward";
        sdk.initApplication(activity.getApplication(), params);
        // Manifest meta-data wins: the given media and reward ids are replaced by the manifest's
        // values, and cpsDefaultChannel becomes "vivo".
        assertEquals("vivo", params.cpsDefaultChannel);
        assertEquals("demo-media-id", params.vivoMediaId);
        assertEquals("demo-reward-id", params.vivoRewardPlacementId);
        // initApplication stores this very params object in CacheHelper, not a copy.
        assertSame(params, CacheHelper.getInstance().getParams());

        // With the manifest entries removed, the ids given in params are kept.
        dropMeta("MediaId");
        dropMeta("RewardPlacementId");
        params.vivoMediaId = "given-media";
        params.vivoRewardPlacementId = "given-reward";
        sdk.initApplication(activity.getApplication(), params);
        assertEquals("given-media", params.vivoMediaId);
        assertEquals("given-reward", params.vivoRewardPlacementId);
    }

    @Test
    public void onActivityCreateInitsAdSdkWithMediaIdAndLogsFailure() {
        start(false);
        sdk.onActivityCreate(activity);
        idle();
        // start(false) still yields a media id, since it comes from the manifest.
        assertEquals("demo-media-id", VivoAdManager.getInstance().getMediaId());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YXSDK");
        assertEquals("VivoAdSDK init Success", logs.get(logs.size() - 1).msg);

        dropMeta("MediaId");
        start(false);
        sdk.onActivityCreate(activity);
        idle();
        logs = ShadowLog.getLogsForTag("YXSDK");
        // Without MediaId, init fails, and the failure is logged under tag YXSDK with the error's
        // code and message.
        assertEquals("VivoAdSDK init failed: VivoAdError{code=1, msg=no media id}", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void splashFillsContainerAndSkipOrTimeOverEmptyItBeforeClose() {
        start(true);
        // Starting GONE checks that a splash makes its container visible.
        box.setVisibility(View.GONE);
        sdk.showSplashAd(activity, ads, callback);
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(1, box.getChildCount());
        // The splash view fills the container's height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getChildAt(0).getLayoutParams().height);
        UnifiedVivoSplashAd.getLast().click();
        UnifiedVivoSplashAd.getLast().skip();
        // Skip empties the container before closing: the 0 in the close line shows the view was
        // removed before onAdClose ran.
        assertEquals(List.of("show VIVO/splashAd", "click VIVO/splashAd", "close VIVO/splashAd 0"), events);

        sdk.showSplashAd(activity, ads, callback);
        idle();
        // The second splash goes into the emptied container, again as its only child.
        assertEquals(1, box.getChildCount());
        // timeOver ends a splash the same way skip does, with the container empty at close.
        UnifiedVivoSplashAd.getLast().timeOver();
        assertEquals("close VIVO/splashAd 0", last());
    }

    @Test
    public void splashFailureLeavesContainerAsItWas() {
        start(false);
        View own = new View(activity);
        box.addView(own);
        box.setVisibility(View.GONE);
        sdk.showSplashAd(activity, ads, callback);
        idle();
        // Without a placement id, the container keeps its GONE visibility and its own child, and
        // only the failure is reported.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(1, box.getChildCount());
        assertSame(own, box.getChildAt(0));
        assertEquals(List.of("failed VIVO/splashAd no placement id"), events);
    }

    @Test
    public void bannerReplacesPreviousOneAndReportsEvents() {
        start(true);
        sdk.showBannerAd(activity, ads, callback);
        idle();
        UnifiedVivoBannerAd first = UnifiedVivoBannerAd.getLast();
        sdk.showBannerAd(activity, ads, callback);
        idle();
        UnifiedVivoBannerAd second = UnifiedVivoBannerAd.getLast();
        // A new banner destroys the previous one and leaves a single child in the container.
        assertTrue(first.isDestroyed());
        assertFalse(second.isDestroyed());
        assertEquals(1, box.getChildCount());
        second.click();
        second.close();
        // Unlike splash, a banner's close leaves its view in place, so the close line records 1
        // child.
        assertEquals(List.of("loaded VIVO/bannerAd", "show VIVO/bannerAd", "loaded VIVO/bannerAd", "show VIVO/bannerAd",
                "click VIVO/bannerAd", "close VIVO/bannerAd 1"), events);

        start(false);
        sdk.showBannerAd(activity, ads, callback);
        idle();
        // A failing request still destroys the banner that was already showing.
        assertTrue(second.isDestroyed());
        assertEquals("failed VIVO/bannerAd no placement id", last());
    }

    @Test
    public void rewardLoadsShowsRewardsAndCloses() {
        start(false);
        sdk.showRewardAd(activity, ads, callback);
        idle();
        UnifiedVivoRewardVideoAd.getLast().reward();
        UnifiedVivoRewardVideoAd.getLast().close();
        // reward triggers onAdCompleted. The close records 0 children because the reward ad never
        // adds anything to the container.
        assertEquals(List.of("loaded VIVO/rewardAd", "show VIVO/rewardAd", "completed VIVO/rewardAd",
                "close VIVO/rewardAd 0"), events);

        dropMeta("RewardPlacementId");
        start(false);
        sdk.showRewardAd(activity, ads, callback);
        idle();
        // The reward ad needs the manifest's RewardPlacementId; without it, it fails with the same
        // message as splash and banner.
        assertEquals("failed VIVO/rewardAd no placement id", last());
    }

    @Test
    public void factoryGivesLoadersByName() {
        VIVOAdFactory factory = new VIVOAdFactory();
        assertTrue(factory.createAdLoader("splashAd") instanceof VIVOSplashAd);
        assertTrue(factory.createAdLoader("bannerAd") instanceof VIVOBannerAd);
        assertTrue(factory.createAdLoader("rewardAd") instanceof VIVORewardAd);
        // Loaders are chosen by exact type string: "" gives EmptyAd, and an unknown type such as
        // interstitialAd gives null.
        assertTrue(factory.createAdLoader("") instanceof EmptyAd);
        assertNull(factory.createAdLoader("interstitialAd"));
    }
}

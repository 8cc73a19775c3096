/*
 * Runs the ad library's game-side flow once under Robolectric, with no assertions; the printed
 * lines are its output. Calls go in a fixed order: initApplication with the application, then
 * onActivityCreate with the activity, then the three show requests. The same AdCallback serves all
 * three ads.
 */
package com.lanrenia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.CommonAdParams;
import com.lanrenia.game.common.InitParams;
import com.lanrenia.game.sdk.YXSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad library as a game uses it, under Robolectric: the three ads into containers of a plain
 * activity, each event printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStart {
    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout splash = new FrameLayout(activity);
        FrameLayout banner = new FrameLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        // Both containers are attached to the content view before any ad is requested.
        root.addView(splash);
        root.addView(banner);
        activity.setContentView(root);

        // No reward placement id is set here. YXSDKTest shows initApplication taking it from the
        // manifest's meta-data.
        InitParams params = new InitParams();
        params.vivoSplashPlacementId = "splash-id";
        params.vivoBannerPlacementId = "banner-id";
        YXSDK.getInstance().initApplication(activity.getApplication(), params);
        YXSDK.getInstance().onActivityCreate(activity);

        CommonAdParams ads = new CommonAdParams();
        ads.splashAdContainer = splash;
        ads.bannerContainer = banner;
        // Each line prints the first two arguments, which YXSDKTest shows to be the channel and
        // the ad type, for example "show VIVO splashAd".
        AdCallback print = new AdCallback() {
            public void onAdShow(String s, String c, String p) { System.out.println("show " + s + " " + c); }
            public void onAdClicked(String s, String c, String p) { System.out.println("click " + s + " " + c); }
            public void onAdSkippedVideo(String s, String c) { System.out.println("skip " + s + " " + c); }
            public void onAdLoadSuccess(String s, String c) { System.out.println("loaded " + s + " " + c); }
            public void onAdCompleted(String s, String c, String p) { System.out.println("reward " + s + " " + c); }
            public void onAdClose(String s, String c, String p) { System.out.println("close " + s + " " + c); }
            public void onError(String s, String c, String t, String m) { System.out.println("error " + s + " " + c + " " + m); }
            public void onAdShowFailed(String s, String c, String m) { System.out.println("failed " + s + " " + c + " " + m); }
        };
        // The three requests go out back to back; their events appear only once the looper below
        // is drained.
        YXSDK.getInstance().showSplashAd(activity, ads, print);
        YXSDK.getInstance().showBannerAd(activity, ads, print);
        YXSDK.getInstance().showRewardAd(activity, ads, print);

        // The ad SDK answers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

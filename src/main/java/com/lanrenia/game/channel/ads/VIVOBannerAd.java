/*
 * Shows a VIVO banner inside the container passed with the show parameters. Each showAd call
 * destroys the previous banner and builds request parameters from the cached banner placement id,
 * with a 30-second refresh. It then creates the banner with a listener and starts loading. The
 * listener places the returned view and relays SDK events to the caller's AdCallback with null
 * arguments. loadAd does nothing, so showAd alone drives the request.
 */
package com.lanrenia.game.channel.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.AdLoader;
import com.lanrenia.game.common.CommonAdParams;
import com.lanrenia.game.common.helper.CacheHelper;

/**
 * banner
 **/
public class VIVOBannerAd extends AdLoader {
    private final static String TAG = "VIVOBannerAd";
    private UnifiedVivoBannerAd vivoBannerAd;
    private AdParams bannerParams;

    @Override
    public String getAdType() {
        return "bannerAd";
    }

    /**
     * Empty: the banner is requested only from showAd.
     */
    @Override
    public void loadAd(Activity activity, AdCallback callback) {

    }

    @Override
    public void showAd(Activity activity, CommonAdParams adParams, AdCallback callback) {
        // The prior banner is destroyed before the field is replaced, so this loader keeps one
        // live banner; on the first call the field is null and this is skipped.
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
        AdParams.Builder builder = new AdParams.Builder(CacheHelper.getInstance().getParams().vivoBannerPlacementId);
        // The SDK refreshes the banner every 30 seconds.
        builder.setRefreshIntervalSeconds(30);
        bannerParams = builder.build();
        vivoBannerAd = new UnifiedVivoBannerAd(activity, bannerParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View bannerAdView) {
                Log.d(TAG, "onAdReady() called with: view = [" + bannerAdView + "]");
                // Clearing the container before adding leaves a single banner view in it;
                // adParams.bannerContainer is dereferenced here and so must be set by the caller.
                if (bannerAdView != null) {
                    adParams.bannerContainer.removeAllViews();
                    adParams.bannerContainer.addView(bannerAdView);
                }
                // Ready is the load; onAdShow comes from the SDK's own onAdShow below.
                if (callback != null) {
                    // Load success is reported even when the SDK hands back a null view.
                    callback.onAdLoadSuccess(null, null);
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow() called");
                if (callback != null) {
                    callback.onAdShow(null, null, "");
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed() called with: vivoAdError = [" + vivoAdError + "]");
                if (callback != null) {
                    // A banner failure reaches the caller as a show failure carrying the SDK
                    // message.
                    callback.onAdShowFailed(null, null, vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose() called");
                if (callback != null) {
                    callback.onAdClose(null, null, "");
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick() called");
                if (callback != null) {
                    callback.onAdClicked(null, null, "");
                }
            }
        });

        // Loading starts only after the ad object and its listener exist; results arrive through
        // the listener above.
        vivoBannerAd.loadAd();
    }
}

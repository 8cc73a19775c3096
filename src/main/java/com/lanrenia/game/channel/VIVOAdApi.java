/*
 * Shows reward, splash and banner ads through one lazily created shared instance. That instance
 * owns a single ad factory and three loaders built from it. Each show method wraps the caller's
 * callback in an adapter and hands it to the matching loader. Every event the loader reports then
 * reaches the caller with its first two arguments replaced: the source becomes the factory's name
 * and the channel becomes that loader's ad type. Position ids, the error's ad type and messages
 * pass through unchanged.
 */
package com.lanrenia.game.channel;

import android.app.Activity;

import com.lanrenia.game.channel.ads.VIVOAdFactory;
import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.AdFactory;
import com.lanrenia.game.common.AdLoader;
import com.lanrenia.game.common.CommonAdParams;

public class VIVOAdApi {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile VIVOAdApi instance;

    /**
     * Field initialisers run in declaration order, so the factory must stay above the three
     * loaders created from it; moving it below them would call createAdLoader on null.
     */
    private AdFactory adFactory = new VIVOAdFactory();
    /**
     * The string key passed to createAdLoader picks which loader the factory returns; each loader
     * is made once per instance and reused for every show call of its kind.
     */
    private AdLoader rewardAdLoader = adFactory.createAdLoader("rewardAd");
    private AdLoader splashAdLoader = adFactory.createAdLoader("splashAd");
    private AdLoader bannerAdLoader = adFactory.createAdLoader("bannerAd");

    private VIVOAdApi() {
    }

    /**
     * Creates the instance on the first call only; the outer null check skips locking once it
     * exists, and the inner check stops two threads that both saw null from each creating one.
     */
    public static VIVOAdApi getInstance() {

        if (instance == null) {
            synchronized (VIVOAdApi.class) {
                if (instance == null) {
                    instance = new VIVOAdApi();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the banner loader the adapter below rather than the caller's callback itself.
     */
    public void showBannerAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Each override ignores the source and channel the loader reports and substitutes the
        // factory name and the banner loader's ad type, so the caller can tell which kind of ad
        // fired the event.
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onAdShow(String source, String channel, String posId) {
                callback.onAdShow(adFactory.getAdFactoryName(), bannerAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdClicked(String source, String channel, String posId) {
                callback.onAdClicked(adFactory.getAdFactoryName(), bannerAdLoader.getAdType(), posId);
            }

            // Skip and load-success events carry no position id, so only the two substituted
            // labels are forwarded.
            @Override
            public void onAdSkippedVideo(String source, String channel) {
                callback.onAdSkippedVideo(adFactory.getAdFactoryName(), bannerAdLoader.getAdType());
            }

            @Override
            public void onAdLoadSuccess(String source, String channel) {
                callback.onAdLoadSuccess(adFactory.getAdFactoryName(), bannerAdLoader.getAdType());
            }

            @Override
            public void onAdCompleted(String source, String channel, String posId) {
                callback.onAdCompleted(adFactory.getAdFactoryName(), bannerAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdClose(String source, String channel, String posId) {
                callback.onAdClose(adFactory.getAdFactoryName(), bannerAdLoader.getAdType(), posId);
            }

            // The loader's adType argument is kept as the third argument, after the substituted
            // channel, so the caller receives both values.
            @Override
            public void onError(String source, String channel, String adType, String msg) {
                callback.onError(adFactory.getAdFactoryName(), bannerAdLoader.getAdType(), adType, msg);
            }

            @Override
            public void onAdShowFailed(String source, String channel, String posId) {
                callback.onAdShowFailed(adFactory.getAdFactoryName(), bannerAdLoader.getAdType(), posId);
            }
        };

        bannerAdLoader.showAd(activity, params, adCallback);
    }

    /**
     * Same wrapping as showBannerAd, but every event is labelled with the reward loader's ad type.
     */
    public void showRewardAd(Activity activity, CommonAdParams params, AdCallback callback) {
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onAdShow(String source, String channel, String posId) {
                callback.onAdShow(adFactory.getAdFactoryName(), rewardAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdClicked(String source, String channel, String posId) {
                callback.onAdClicked(adFactory.getAdFactoryName(), rewardAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdSkippedVideo(String source, String channel) {
                callback.onAdSkippedVideo(adFactory.getAdFactoryName(), rewardAdLoader.getAdType());
            }

            @Override
            public void onAdLoadSuccess(String source, String channel) {
                callback.onAdLoadSuccess(adFactory.getAdFactoryName(), rewardAdLoader.getAdType());
            }

            @Override
            public void onAdCompleted(String source, String channel, String posId) {
                callback.onAdCompleted(adFactory.getAdFactoryName(), rewardAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdClose(String source, String channel, String posId) {
                callback.onAdClose(adFactory.getAdFactoryName(), rewardAdLoader.getAdType(), posId);
            }

            @Override
            public void onError(String source, String channel, String adType, String msg) {
                callback.onError(adFactory.getAdFactoryName(), rewardAdLoader.getAdType(), adType, msg);
            }

            @Override
            public void onAdShowFailed(String source, String channel, String posId) {
                callback.onAdShowFailed(adFactory.getAdFactoryName(), rewardAdLoader.getAdType(), posId);
            }
        };

        rewardAdLoader.showAd(activity, params, adCallback);
    }

    /**
     * Same wrapping again, labelled with the splash loader's ad type.
     */
    public void showSplashAd(Activity activity, CommonAdParams params, AdCallback callback) {
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onAdShow(String source, String channel, String posId) {
                callback.onAdShow(adFactory.getAdFactoryName(), splashAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdClicked(String source, String channel, String posId) {
                callback.onAdClicked(adFactory.getAdFactoryName(), splashAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdSkippedVideo(String source, String channel) {
                callback.onAdSkippedVideo(adFactory.getAdFactoryName(), splashAdLoader.getAdType());
            }

            @Override
            public void onAdLoadSuccess(String source, String channel) {
                callback.onAdLoadSuccess(adFactory.getAdFactoryName(), splashAdLoader.getAdType());
            }

            @Override
            public void onAdCompleted(String source, String channel, String posId) {
                callback.onAdCompleted(adFactory.getAdFactoryName(), splashAdLoader.getAdType(), posId);
            }

            @Override
            public void onAdClose(String source, String channel, String posId) {
                callback.onAdClose(adFactory.getAdFactoryName(), splashAdLoader.getAdType(), posId);
            }

            @Override
            public void onError(String source, String channel, String adType, String msg) {
                callback.onError(adFactory.getAdFactoryName(), splashAdLoader.getAdType(), adType, msg);
            }

            @Override
            public void onAdShowFailed(String source, String channel, String posId) {
                callback.onAdShowFailed(adFactory.getAdFactoryName(), splashAdLoader.getAdType(), posId);
            }
        };

        splashAdLoader.showAd(activity, params, adCallback);
    }

}

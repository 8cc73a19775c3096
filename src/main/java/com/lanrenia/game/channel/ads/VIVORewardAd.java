/*
 * Requests and plays a VIVO rewarded video. showAd just calls loadAd, which builds parameters from
 * the cached reward placement id plus back-URL info. loadAd then creates the ad object with a
 * listener, attaches a media listener and starts loading. When the SDK reports ready, the listener
 * shows the ad built by that same call. Ready, show, click, close and reward-verify events are
 * relayed to the AdCallback, with reward verification reported as onAdCompleted. showTip is an
 * empty hook that subclasses may override to surface status text.
 */
package com.lanrenia.game.channel.ads;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.AdLoader;
import com.lanrenia.game.common.CommonAdParams;
import com.lanrenia.game.common.helper.CacheHelper;

/**
 * vivo奖励性视频广告
 */
public class VIVORewardAd extends AdLoader {

    private final static String TAG = "VIVORewardAd";

    /**
     * Parameters built by the latest loadAd call.
     */
    private AdParams adParams;

    /**
     * Holds the ad object from the most recent loadAd call.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    @Override
    public String getAdType() {
        return "rewardAd";
    }

    /**
     * Every call builds a new ad object and overwrites the field. The ready listener shows the ad
     * object that this call built.
     */
    @Override
    public void loadAd(Activity activity, AdCallback callback) {
        AdParams.Builder builder = new AdParams.Builder(CacheHelper.getInstance().getParams().vivoRewardPlacementId);
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        adParams = builder.build();
        // A one-slot array lets the anonymous listener reach the ad object this call creates,
        // because Java captures only effectively final locals and the object does not exist yet
        // when the listener is built. Reading the field instead could show an ad from a later
        // call.
        final UnifiedVivoRewardVideoAd[] loading = new UnifiedVivoRewardVideoAd[1];
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdFailed(VivoAdError error) {
                //广告加载失败
                Log.i(TAG, "onAdFailed:" + error.toString());
                showTip("广告加载失败:" + error.getCode() + "  " + error.getMsg());
                if (callback != null) {
                    // Load failures go out as show failures, because a show request is what
                    // triggers this load.
                    callback.onAdShowFailed(null, null, error.getMsg());
                }
            }

            @Override
            public void onAdReady() {
                //广告获取结果回调。
                Log.i(TAG, "onAdReady");
                showTip("广告加载成功");
                // Load success is reported first; the ad is then shown through loading[0], which
                // holds this call's ad object because it was filled before loading started.
                if (callback != null) {
                    callback.onAdLoadSuccess(null, null);
                }
                //加载成功后手动调用show接口进行展示
                loading[0].showAd(activity);
            }

            @Override
            public void onAdShow() {
                //广告展示回调
                Log.i(TAG, "onAdShow");
                showTip("广告展示成功");
                if (callback != null) {
                    callback.onAdShow(null, null, "");
                }
            }

            @Override
            public void onAdClick() {
                //广告被点击回调
                Log.i(TAG, "onAdClick");
                showTip("广告被点击");
                if (callback != null) {
                    callback.onAdClicked(null, null, "");
                }
            }

            @Override
            public void onAdClose() {
                //广告被关闭回调
                Log.i(TAG, "onAdClose");
                showTip("广告被关闭");
                if (callback != null) {
                    callback.onAdClose(null, null, "");
                }
            }

            @Override
            public void onRewardVerify() {
                //广告激励发放回调
                Log.i(TAG, "onRewardVerify");
                showTip("奖励发放");
                if (callback != null) {
                    // The caller sees reward verification as completion, not the end of video
                    // playback.
                    callback.onAdCompleted(null, null, "");
                }
            }
        });

        // The media listener only logs and passes tips to showTip; no playback event reaches the
        // AdCallback.
        vivoRewardVideoAd.setMediaListener(new MediaListener() {

            @Override
            public void onVideoPlay() {
                //视频广告播放开始
                Log.i(TAG, "onVideoPlay....");
            }

            @Override
            public void onVideoCached() {
                //视频广告缓冲成功回调
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onVideoCompletion() {
                //视频广告播放完成
                Log.i(TAG, "onVideoCompletion");
                showTip("视频播放完成");
            }

            @Override
            public void onVideoError(VivoAdError error) {
                //视频广告播放错误回调。
                Log.i(TAG, "onVideoError:" + error.toString());
                showTip("视频播放错误");
            }

            @Override
            public void onVideoPause() {
                //视频广告播放暂停
                Log.i(TAG, "onVideoPause....");
            }

            @Override
            public void onVideoStart() {
                //视频广告开始
                Log.i(TAG, "onVideoStart");
                showTip("开始播放视频广告");
            }

        });
        // The slot is filled before loadAd, so it is already set when any load callback runs.
        loading[0] = vivoRewardVideoAd;
        vivoRewardVideoAd.loadAd();
    }

    @Override
    public void showAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // Each show request triggers a fresh load and the ad is displayed from onAdReady; params
        // is not used.
        loadAd(activity,callback);
    }

    /**
     * Empty hook for status text; every listener callback that shows a tip passes through it.
     */
    protected void showTip(String tip) {
    }
}

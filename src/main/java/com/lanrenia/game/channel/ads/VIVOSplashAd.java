/*
 * Fetches and displays a VIVO splash ad inside the container given in the show parameters. showAd
 * stores that container and builds parameters from the cached splash placement id, with a 5000 ms
 * fetch timeout, back-URL info and an orientation setting. It then creates the ad with a listener
 * and starts loading. On ready, the view is stored in adView and placed in the container. On
 * failure, skip or time-over, the view is removed and adView cleared. Each SDK event is relayed to
 * the AdCallback and also shown as a Toast on the UI thread. loadAd is empty.
 */
package com.lanrenia.game.channel.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.AdLoader;
import com.lanrenia.game.common.CommonAdParams;
import com.lanrenia.game.common.helper.CacheHelper;

public class VIVOSplashAd extends AdLoader {

    private final static String TAG = "VIVOSplashAd";

    private UnifiedVivoSplashAd vivoSplashAd;

    /**
     * Set by showAd; closeAd and showSplashView dereference it, so they depend on showAd having
     * run first.
     */
    private FrameLayout splashContainer;

    private AdParams adParams;

    /**
     * The ad view currently placed in the container, or null when none is shown; both closeAd and
     * showSplashView check it.
     */
    private View adView;

    @Override
    public String getAdType() {
        return "splashAd";
    }

    @Override
    public void loadAd(Activity activity, AdCallback callback) {

    }

    @Override
    public void showAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // The cast requires the supplied container to be a FrameLayout; any other view type throws
        // ClassCastException.
        splashContainer = (FrameLayout) params.splashAdContainer;
        AdParams.Builder builder = new AdParams.Builder(CacheHelper.getInstance().getParams().vivoSplashPlacementId);
        builder.setFetchTimeout(5000);//拉取超时
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        builder.setSplashOrientation(1);//开屏展示方向
        adParams = builder.build();
        UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View view) {
                //开屏广告拉取结果回调
                Log.d(TAG, "onAdReady() called with: view = [" + view + "]");
                // The view must be stored before showSplashView runs, since that method does
                // nothing while adView is null.
                adView = view;
                showSplashView();

                // Toasts have to be created on the UI thread, so they are posted through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"onAdReady",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                //加载失败的回调
                Log.d(TAG, "onAdFailed() called with: adError = [" + adError + "]");
                // closeAd clears the container only if a view was placed, so a failure before
                // ready leaves the container untouched.
                closeAd();
                if (callback != null) {
                    callback.onAdShowFailed(null, null, adError.getMsg());
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"onAdFailed() called with: adError = [" + adError + "]",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onAdShow() {
                //开屏广告曝光回调
                Log.d(TAG, "onAdShow() called");
                if (callback != null) {
                    callback.onAdShow(null, null, "");
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"onAdShow",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip() called");
                closeAd();
                if (callback != null) {
                    // Skip and time-over both end in onAdClose, so the caller cannot tell them
                    // apart.
                    callback.onAdClose(null, null, "");
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"onAdSkip",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onAdTimeOver() {
                //广告展示时间结束，关闭自身
                Log.d(TAG, "onAdTimeOver() called");
                closeAd();
                if (callback != null) {
                    callback.onAdClose(null, null, "");
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The time-over event is shown with the text onAdClose.
                        Toast.makeText(activity,"onAdClose",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onADClicked() called");
                if (callback != null) {
                    callback.onAdClicked(null, null, "");
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"onAdClick",Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        //开屏广告，构建好参数对象后 将listener传入
        vivoSplashAd = new UnifiedVivoSplashAd(activity, adListener, adParams);
        //开屏广告拉取
        vivoSplashAd.loadAd();
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void showTip(String tip) {
    }

    /**
     * Removes every child of the container, not only the ad view, and clears adView so that a
     * second call does nothing.
     */
    private void closeAd() {
        if (null != adView) {
            splashContainer.removeAllViews();
            adView = null;
        }
    }

    /**
     * Makes the container visible and replaces its children with the ad view; with no ad view,
     * nothing changes.
     */
    protected void showSplashView() {
        if (null != adView) {
            splashContainer.setVisibility(View.VISIBLE);
            splashContainer.removeAllViews();
            splashContainer.addView(adView);
        }
    }

}

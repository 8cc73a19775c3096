/*
 * Connects the shared channel strategy to the vivo ad SDK through a lazily created singleton. At
 * application start it fills in vivo IDs. When an activity is created it starts the ad SDK, and it
 * forwards splash, banner and reward requests to VIVOAdApi. initApplication has to run before
 * onActivityCreate: onActivityCreate only starts the ad SDK once initParams has been stored, and
 * otherwise does nothing beyond the base class. The stored InitParams is the caller's own object,
 * so values written into it here are visible to the caller as well.
 */
package com.lanrenia.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.lanrenia.game.channel.VIVOAdApi;
import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.common.CommonAdParams;
import com.lanrenia.game.common.InitParams;

public class YXSDK extends BaseStrategy {
    private static final String TAG = "YXSDK";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile YXSDK INSTANCE;

    /**
     * Null until initApplication stores the caller's object; onActivityCreate skips ad SDK
     * start-up while it is null.
     */
    private InitParams initParams;

    /**
     * The first check avoids the lock once the instance exists. The second check, inside the class
     * lock, makes two threads racing on the first call still create only one instance.
     */
    public static YXSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (YXSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YXSDK();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public String getChannelTag() {
        return "vivo";
    }

    @Override
    public void initApplication(Application application, InitParams initParamsData) {
        // Set before super.initApplication, so anything the base class reads from
        // cpsDefaultChannel is already "vivo".
        initParamsData.cpsDefaultChannel = "vivo";
        super.initApplication(application, initParamsData);

        // These two lines replace the caller's vivoMediaId and vivoRewardPlacementId with whatever
        // getConfig returns for the matching parameter. The new values are written in place into
        // the caller's object.
        initParamsData.vivoMediaId = getConfig(getParameter("MediaId"), initParamsData.vivoMediaId);
        initParamsData.vivoRewardPlacementId = getConfig(getParameter("RewardPlacementId"), initParamsData.vivoRewardPlacementId);

        // Stored only after the overrides above, so onActivityCreate sees the final IDs.
        initParams = initParamsData;

    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        if (initParams != null) {
            // Uses the activity's Application, and passes vivoMediaId as the ad SDK's media ID.
            initAdSdk(activity.getApplication(), initParams.vivoMediaId, initParams.vivoSplashPlacementId);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback callback) {
        // The show methods delegate straight to the VIVOAdApi singleton; this class adds no state
        // or checks of its own.
        VIVOAdApi.getInstance().showSplashAd(activity, adParams, callback);
    }

    @Override
    public void showBannerAd(Activity activity, CommonAdParams adParams, AdCallback callback) {
        VIVOAdApi.getInstance().showBannerAd(activity, adParams, callback);
    }

    @Override
    public void showRewardAd(Activity activity, CommonAdParams adParams, AdCallback callback) {
        VIVOAdApi.getInstance().showRewardAd(activity, adParams, callback);
    }

    private void initAdSdk(Application application, String appId, String posId) {
        // Builds the config with the given media ID and debug logging turned off, then starts
        // VivoAdManager with it.
        VAdConfig adConfig = new VAdConfig.Builder().setMediaId(appId)
                .setDebug(false) //设置是否输出调试Log日志，开发者可以在调试时开启，上线前务必关闭
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }
                    @Override
                    public String getImei() {
                        return super.getImei();
                    }
                    // 是否允许获取地理位置
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }
                    // 开发者提供其目前的地理位置信息
                    @Override
                    public VLocation getLocation() {
                        return super.getLocation();
                    }
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }
                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }
                }).build();
        // Success and failure are only logged; nothing in this class records the outcome, and the
        // show methods do not check it.
        VivoAdManager.getInstance().init(application, adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d(TAG, "VivoAdSDK init Success");
            }
            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.d(TAG, "VivoAdSDK init failed: " + vivoAdError.toString());
            }
        });
    }

}

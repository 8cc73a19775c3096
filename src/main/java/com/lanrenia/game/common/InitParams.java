/*
 * Holds the startup settings handed to a channel strategy's initApplication as a flat set of
 * public, mutable fields, most of them IDs and keys grouped by ad or account SDK. Callers fill it
 * before startup. YXSDK.initApplication then writes into the same object, forcing
 * cpsDefaultChannel and possibly replacing two vivo IDs, and keeps it for later calls. Fields with
 * an initializer start as an empty string, a fixed default or a flag. Fields without one start as
 * null.
 */
package com.lanrenia.game.common;

public class InitParams {

    /**
     * Starts true, so this logging stays on unless the caller sets it to false.
     */
    public boolean isShowSMLog = true;//游戏logcat日志开关
    public String gid = "";//游戏id
    public String logDotKey = "";//日志打点渠道Key

    public String cpsKey = "";//cps渠道Key

    /**
     * YXSDK.initApplication overwrites this with "vivo" before calling super.initApplication, so
     * in that strategy the base class never sees "default".
     */
    public String cpsDefaultChannel = "default";//cps默认渠道

    public String cpsAdType = "csj";//cps下载广告类型

    public String cpsSubTag = "";//cps投放标签

    /**
     * These three have no initializer and start as null, while the similar toponAppId and
     * toponAppKey below start as an empty string.
     */
    public String topOnAppID;

    public String topOnAppKey;

    public String topOnRewardVideoId;

    //toponsdk
    public String ttAppId = "";

    public String toponAppId = "";

    public String toponAppKey = "";

    /**
     * Starts true, so this debug flag is on unless the caller turns it off.
     */
    public boolean toponIsDebug = true;

    public String toponFlowPlacementId = "";

    public String toponRewardPlacementId = "";

    public String toponBannerPlacementId = "";

    public String toponInterstitialPlacementId = "";

    /**
     * Being an int it starts at 0 rather than null like the String fields around it.
     */
    public int toponFlowPlacementExpectHpx = 0;

    public String toponInterstitialVideoAdCodeId = "";

    public String toponSplashAdCodeId = "";


    //vivosdk
    public String vivoAppId;

    /**
     * Becomes the media ID in YXSDK's VAdConfig, after initApplication may have replaced it
     * through getConfig.
     */
    public String vivoMediaId;

    public String vivoSplashPlacementId;

    public String vivoBannerPlacementId;

    public String vivoRewardPlacementId;

    public String vivointerstitialPlacementId;


    //momoyusdk
    public String momoyuAppId;

    public String momoyuAppKey;

    public String momoyuSplashPlacementId;

    public String momoyuBannerPlacementId;

    public String momoyuRewardPlacementId;


    //c233sdk
    public String c233AppId;

    public String c233AppKey;

    public String m3839GameId;

    public String m3839TopOnAppID;

    public String m3839TopOnAppKey;

    public String m3839TopOnRewardVideoId;

    public String c233InterstitialId;

    public String c233RewardPlacementId;


    //ylhsdk
    public String ylhAppId;

    public String ylhAppSecretKey;

    public String ylhUserActionSetID;

    public String ylhSplashPlacementId;

    public String ylhBannerPlacementId;

    public String ylhRewardPlacementId;

    public String ylhInterstitialId;


    //ucsdk
    public String ucAppId;

    public String ucRewardVideoId;


    //oppo
    public String oppoAppId;

    public String oppoAppSecret;

    public String oppoBannerPlacementId;

    public String oppoSplashPlacementId;

    public String oppoRewardPlacementId;

    public String oppointerstitialPlacementId;


    public String yingyognbaoAppId;

    public String yingyognbaoAppKey;

    public String csjAppId;

    public String csjRewardVideoId;

    public String huaweiRewardVideoId;


    public String tapClientID;

    public String tapClientToken;

    public String tapServerUrl;


    public String yybBannerPlacementId;

    public String yybSplashPlacementId;

    public String yybRewardPlacementId;


    public String m4399AppId;

    public String m4399VideoPosId;


    public String umengAppKey;


    public String ohayooRewardPlacementId;

    public String ohayooInterstitialId;


    //xiaomi
    public String xiaomiAppId;

    public String xiaomiAppKey;

    public String xiaomiAppSecret;

    //信息流id
    public String xiaomiFeedPosId1;

    public String xiaomiFeedPosId2;

    public String xiaomiFeedPosId3;

    //banner广告
    public String xiaomiBannerPosId;

    //渲染式视频奖励广告
    public String xiaomiRewardPosId;

    //插屏 &  竖版原生插屏 广告
    public String xiaomiVerInterstitialPosId;

    //honor
    public String honorAppId;

    public String honorAppKey;

    public String honorRewardId;

}

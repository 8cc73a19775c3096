/*
 * Maps an ad type string to a VIVO ad loader: a null or empty type yields an EmptyAd, "rewardAd",
 * "splashAd" and "bannerAd" yield their loaders, and any other string yields null.
 */
package com.lanrenia.game.channel.ads;

import android.text.TextUtils;

import com.lanrenia.game.common.AdFactory;
import com.lanrenia.game.common.AdLoader;
import com.lanrenia.game.common.EmptyAd;

/**
 * 对外广告类型支持，扩展性功能
 **/
public class VIVOAdFactory extends AdFactory {
    @Override
    public String getAdFactoryName() {
        return "VIVO";
    }

    @Override
    public AdLoader createAdLoader(String type) {
        if (TextUtils.isEmpty(type)) return new EmptyAd();
        return type.equals("rewardAd") ? new VIVORewardAd() :
                type.equals("splashAd") ? new VIVOSplashAd() :
                        type.equals("bannerAd") ? new VIVOBannerAd() : null;
    }

}

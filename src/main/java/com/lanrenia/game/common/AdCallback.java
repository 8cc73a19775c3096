/*
 * Listener an AdLoader reports to. Every event names source and channel, and most add posId.
 * onError alone also carries adType and a message, while onAdSkippedVideo and onAdLoadSuccess
 * carry no posId.
 */
package com.lanrenia.game.common;

/**
 * The events of an ad, as the caller hears them: source is the factory name, channel the ad type.
 */
public interface AdCallback {
    void onAdShow(String source, String channel, String posId);

    void onAdClicked(String source, String channel, String posId);

    void onAdSkippedVideo(String source, String channel);

    void onAdLoadSuccess(String source, String channel);

    void onAdCompleted(String source, String channel, String posId);

    void onAdClose(String source, String channel, String posId);

    void onError(String source, String channel, String adType, String msg);

    void onAdShowFailed(String source, String channel, String posId);
}

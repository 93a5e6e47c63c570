/*
 * Callbacks for one rewarded ad's load, click, display failure and completed video with its reward
 * result.
 */
package com.syroria.biguo.channel.logic.ad.open;

public interface MinjieRewardedAdListener {
    void onAdLoaded(MinjieRewardedAd ad);

    void onAdLoadFailed(String result);

    void onAdClicked(MinjieRewardedAd ad);

    void onAdDisplayFailed(String result);

    void onRewardedVideoCompleted(MinjieRewardedAd ad, MinjieRewardResult result);
}

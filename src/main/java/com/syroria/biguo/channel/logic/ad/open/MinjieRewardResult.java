/*
 * An immutable pair of the ad unit id and whether the reward was earned, handed to
 * onRewardedVideoCompleted.
 */
package com.syroria.biguo.channel.logic.ad.open;

public class MinjieRewardResult {
    private final String adUnitId;
    private final boolean rewarded;

    public MinjieRewardResult(String adUnitId, boolean rewarded) {
        this.adUnitId = adUnitId;
        this.rewarded = rewarded;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isRewarded() {
        return rewarded;
    }
}

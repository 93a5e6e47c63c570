/*
 * Pairs one MAX rewarded ad with the caller's parameter map and exposes both through
 * MinjieRewardedAd, the object that load callbacks hand back.
 */
package com.syroria.biguo.applovin.reward;

import android.text.TextUtils;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAd;

import java.util.Map;

public class MinjieRewardAdImpl implements MinjieRewardedAd {

    private final MaxRewardedAd ad;
    private final Map<String, Object> params;

    public MinjieRewardAdImpl(MaxRewardedAd ad, Map<String, Object> params) {
        this.ad = ad;
        this.params = params;
    }

    @Override
    public void showAd() {
        // Showing is skipped silently when there is no ad or MAX does not report it ready.
        if (this.ad != null && this.ad.isReady()) {
            this.ad.showAd();
        }
    }

    @Override
    public String getAdUnitId() {
        return this.ad == null ? "" : this.ad.getAdUnitId();
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public Object getParam(String key) {
        // Returns null for a null map or a null or empty key, without consulting the map.
        return params == null || TextUtils.isEmpty(key) ? null : params.get(key);
    }

    @Override
    public String toString() {
        return "\"RewardAdImpl\":{" +
                "\"ad\":" + ad +
                '}';
    }
}

/*
 * The settings for one rewarded-video load: the ad unit id, the loading flag, the listener and
 * extra params. It is handed as a whole to IAd.loadRewardedVideo.
 */
package com.syroria.biguo.channel.logic.ad.open;

import java.util.HashMap;
import java.util.Map;

public class MinjieRewardedAdConfig {
    private String adUnitId;
    private boolean showLoading;
    private MinjieRewardedAdListener listener;
    /**
     * Final and never replaced. getParams returns this live map, so callers add entries to it
     * directly. toString prints the params but leaves out the listener.
     */
    private final Map<String, Object> params = new HashMap<>();

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public MinjieRewardedAdListener getListener() {
        return listener;
    }

    public void setListener(MinjieRewardedAdListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "MinjieRewardedAdConfig{adUnitId='" + adUnitId + "', showLoading=" + showLoading + ", params=" + params + '}';
    }
}

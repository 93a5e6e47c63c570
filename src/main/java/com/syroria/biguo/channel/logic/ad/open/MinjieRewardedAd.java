/*
 * A rewarded ad as the listener receives it: its unit id, its params, and showAd to display it.
 */
package com.syroria.biguo.channel.logic.ad.open;

import java.util.Map;

public interface MinjieRewardedAd {
    void showAd();

    String getAdUnitId();

    Map<String, Object> getParams();

    Object getParam(String key);
}

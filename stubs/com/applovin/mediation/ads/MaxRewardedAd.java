// Stand-in for AppLovin MAX's MaxRewardedAd. It fills only the units a run lists in fillableUnits (others fail to
// load); showing plays the ad through to the reward, or fails to display while a run sets failDisplay. Every
// answer comes on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashSet;
import java.util.Set;

public class MaxRewardedAd {
    public static final Set<String> fillableUnits = new HashSet<>();
    public static boolean failDisplay;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always a new object here; MAX gives back one instance per ad unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        main.post(() -> {
            if (fillableUnits.contains(adUnitId)) {
                loaded = new MaxAd(adUnitId, "AppLovin");
                listener.onAdLoaded(loaded);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill for ad unit " + adUnitId));
            }
        });
    }

    public void showAd() {
        MaxAd ad = loaded;
        if (ad == null) {
            return;
        }
        loaded = null;
        main.post(() -> {
            if (failDisplay) {
                listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad failed to display"));
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }
}

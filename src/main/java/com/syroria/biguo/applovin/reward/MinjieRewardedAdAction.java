/*
 * Loads MAX rewarded ads per ad unit and turns MAX listener events into calls on the listener of
 * the caller's MinjieRewardedAdConfig. loadAd resolves the unit id and takes a cached
 * MaxRewardedAd from mAds or creates one. It wraps that ad with the config's params in a
 * MinjieRewardAdImpl and installs a fresh listener before asking MAX to load. Each forwarded event
 * is first matched against the resolved unit id, then posted through ModuleHelper.runOnUiThread.
 * The ModuleHelper loading indicator is shown before loading an ad that is not ready and hidden on
 * load success or failure.
 */
package com.syroria.biguo.applovin.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.syroria.biguo.channel.logic.ad.ModuleHelper;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardResult;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAd;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MinjieRewardedAdAction {

    private static final String TAG = LogUtil.makeLogTag("MinjieRewardedAdAction");

    private static volatile MinjieRewardedAdAction instance;

    /**
     * One MaxRewardedAd per unit id, kept for the singleton's lifetime, so repeated loads of a
     * unit reuse one MAX object; the HashMap is accessed without locking.
     */
    private final Map<String, MaxRewardedAd> mAds = new HashMap<>();

    private MinjieRewardedAdAction() {
    }

    public static MinjieRewardedAdAction getInstance() {
        if (instance == null) {
            synchronized (MinjieRewardedAdAction.class) {
                if (instance == null) {
                    instance = new MinjieRewardedAdAction();
                }
            }
        }
        return instance;
    }

    public void loadAd(Activity activity, MinjieRewardedAdConfig adConfig) {
        LogUtil.d(TAG, "loadAd: " + adConfig);

        // A null or empty config id selects the default, e.g. a config with "" loads the unit from
        // ModuleHelper.getApplovinRewardDefaultAdUnit(); every callback below compares against
        // this resolved id.
        String finalAdUnitId = TextUtils.isEmpty(adConfig.getAdUnitId()) ? getDefaultAdUnit() : adConfig.getAdUnitId();

        LogUtil.d(TAG, "loadAd final finalAdUnitId: " + finalAdUnitId);
        MaxRewardedAd ad = getAd(activity, finalAdUnitId);
        // A new wrapper is made per load, so the MinjieRewardedAd handed to the listener carries
        // this config's params even when the MAX ad is reused.
        MinjieRewardedAd minjieAd = new MinjieRewardAdImpl(ad, adConfig.getParams());
        // Replaces the listener an earlier loadAd put on the cached ad, so only the latest config
        // for a unit receives its events.
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onRewardedVideoStarted: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName());
                }
                reportAdShow(getContext());
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onRewardedVideoCompleted: " + ad.getAdUnitId());
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onUserRewarded: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName());
                }
                // Completion reaches the caller only from here, as a MinjieRewardResult holding
                // the resolved id and true; onRewardedVideoCompleted above only logs.
                if (TextUtils.equals(ad.getAdUnitId(), finalAdUnitId)) {
                    if (adConfig.getListener() != null) {
                        runOnUiThread(() -> adConfig.getListener()
                                .onRewardedVideoCompleted(minjieAd, new MinjieRewardResult(finalAdUnitId, true)));
                    }
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {

                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onAdLoaded: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName());
                }
                // Hidden before the unit check, so a load of any unit dismisses the indicator.
                ModuleHelper.hideLoading();
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                if (TextUtils.equals(ad.getAdUnitId(), finalAdUnitId)) {
                    reportAdReceived(getContext());
                    if (adConfig.getListener() != null) {
                        runOnUiThread(() -> adConfig.getListener().onAdLoaded(minjieAd));
                    }
                }
            }

            // Displayed and hidden events are only logged and never reach the caller's listener.
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onAdDisplayed: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName());
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onAdHidden: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName());
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.d(TAG, "onAdClicked: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName());
                }
                if (TextUtils.equals(ad.getAdUnitId(), finalAdUnitId)) {
                    if (adConfig.getListener() != null) {
                        runOnUiThread(() -> adConfig.getListener().onAdClicked(minjieAd));
                    }
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.w(TAG, "onAdLoadFailed: " + adUnitId
                            + ", error: " + error.getCode()
                            + ", msg: " + error.getMessage());
                }
                // Hidden before the unit check, as in onAdLoaded, so the indicator is dismissed
                // whichever unit failed.
                ModuleHelper.hideLoading();
                if (TextUtils.equals(adUnitId, finalAdUnitId)) {
                    if (adConfig.getListener() != null) {
                        // Only the error message is passed on; the MAX error code is only logged.
                        runOnUiThread(() -> adConfig.getListener().onAdLoadFailed(error.getMessage()));
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isLogEnabled()) {
                    LogUtil.w(TAG, "onAdDisplayFailed: AdUnitId: " + ad.getAdUnitId()
                            + ", network: " + ad.getNetworkName()
                            + ", error: " + error.getCode()
                            + ", msg: " + error.getMessage());
                }
                if (TextUtils.equals(ad.getAdUnitId(), finalAdUnitId)) {
                    if (adConfig.getListener() != null) {
                        runOnUiThread(() -> adConfig.getListener().onAdDisplayFailed(error.getMessage()));
                    }
                }
            }
        });
        // The request report and loading indicator apply only when the ad is not ready yet; loadAd
        // runs in both cases.
        if (!ad.isReady()) {
            reportAdRequested(getContext());
            if (adConfig.isShowLoading()) {
                ModuleHelper.showLoading(activity, 10);
            }
        }
        ad.loadAd();
    }

    /**
     * Report calls use ModuleHelper's context, not the activity passed to loadAd.
     */
    private Context getContext() {
        return ModuleHelper.getContext();
    }

    private void reportAdRequested(Context context) {
    }

    private void reportAdReceived(Context context) {
    }

    private void reportAdShow(Context context) {
    }

    /**
     * The lookup uses the requested id, but a newly created ad is stored under the id MAX reports
     * for it.
     */
    private MaxRewardedAd getAd(Activity activity, String adUnitId) {
        MaxRewardedAd ad;
        ad = mAds.get(adUnitId);
        if (ad == null) {
            ad = MaxRewardedAd.getInstance(adUnitId, activity);
            mAds.put(ad.getAdUnitId(), ad);
        }
        return ad;
    }

    private String getDefaultAdUnit() {
        return ModuleHelper.getApplovinRewardDefaultAdUnit();
    }

    private void runOnUiThread(Runnable action) {
        ModuleHelper.runOnUiThread(action);
    }
}

/*
 * Single entry point for rewarded ads that chooses an IAd provider once and forwards calls to it.
 * The constructor, which runs at the first getInstance call, picks the AppLovin manager only when
 * SDKConfigs holds a non-empty AppLovin key; otherwise mAd stays null. Every forwarding method
 * first checks disableAd, so with no provider, or with ads switched off, the calls do nothing
 * beyond logging. The two rewarded-ad methods wrap the caller's AwardedAdListener in a
 * MinjieRewardedAdListener. That wrapper maps provider results onto the open API callbacks and
 * error codes, and the two methods differ only in whether the ad is shown as soon as it loads.
 */
package com.syroria.biguo.channel.logic.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.syroria.biguo.channel.logic.ad.applovin.MinjieApplovinManager;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardResult;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAd;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdListener;
import com.syroria.biguo.channel.open.SimpleCallback;
import com.syroria.biguo.channel.util.LogUtil;
import com.syroria.biguo.openapi.AwardedAdListener;
import com.syroria.biguo.openapi.AwardedAdResult;
import com.syroria.biguo.openapi.ErrorCode;
import com.syroria.biguo.openapi.ErrorData;
import com.syroria.biguo.openapi.SDKConfigs;

public class MinjieAdManager {
    private static final String TAG = LogUtil.makeLogTag("MinjieAdManager");

    /**
     * Volatile, like MJUserOtherInfo, so the double-checked locking in getInstance publishes the
     * built instance safely across threads.
     */
    private static volatile MinjieAdManager mInstance;
    /**
     * Assigned only in the constructor, so a key configured after the first getInstance call is
     * never picked up; null means no provider.
     */
    private IAd mAd;

    private MinjieAdManager() {
        // SDKConfigs must already hold its values when the singleton is first built, or the
        // manager stays without a provider for the life of the process.
        String applovinKey = SDKConfigs.get().getAppLovinKey();

        if (!TextUtils.isEmpty(applovinKey)) {
            mAd = MinjieApplovinManager.getInstance();
            Log.d(TAG, "MinjieAdManager: get appLovin ad");
        } else {
            Log.d(TAG, "MinjieAdManager: no ad!");
        }
    }

    private boolean disableAd() {
        // The enable switch is read on every call, so ads can be turned off at runtime; returns
        // true if either the switch is off or no provider exists.
        return !SDKConfigs.get().isEnableAd() || mAd == null;
    }

    public static MinjieAdManager getInstance() {
        if (mInstance == null) {
            synchronized (MinjieAdManager.class) {
                if (mInstance == null) {
                    mInstance = new MinjieAdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化广告
     */
    public void init(Activity activity, SimpleCallback<Void> callback) {
        LogUtil.d(TAG, "init");

        // When ads are off, the callback fires at once with null so the caller's startup can
        // continue; callback must not be null on this path.
        if (disableAd()) {

            callback.callback(null);
            return;
        }

        // The callback is passed through, so the provider decides when it fires.
        mAd.init(activity, callback);
    }

    /**
     * Loads a rewarded ad without showing it and without loading UI, reporting the results to
     * adListener.
     */
    public void loadRewardedAd(Activity activity, String adUnitId, String adSceneTag, AwardedAdListener adListener) {


        MinjieRewardedAdConfig config = new MinjieRewardedAdConfig();
        config.setAdUnitId(adUnitId);
        config.setShowLoading(false);
        config.setListener(new MinjieRewardedAdListener() {
            @Override
            public void onAdLoaded(MinjieRewardedAd minjieRewardedAd) {



                // Only reports that loading finished; unlike showRewardedAd, the ad is not shown
                // here.
                if(adListener!=null){
                    adListener.onLoadFinished();
                }


            }


            @Override
            public void onAdLoadFailed(String result) {


                // A load failure maps to REWARD_AD_LOAD_FAIL, with the provider's message as the
                // detail.
                if(adListener!=null){
                    // REWARD_AD_LOAD_FAIL marks a load failure for callers, distinct from
                    // REWARD_AD_PLAY_FAIL for display failure.
                    ErrorData errorData = new ErrorData(ErrorCode.REWARD_AD_LOAD_FAIL, result);
                    adListener.onLoadFailed(errorData);
                }


            }

            // Clicks are not passed on to the caller.
            @Override
            public void onAdClicked(MinjieRewardedAd minjieRewardedAd) {

            }

            @Override
            public void onAdDisplayFailed(String result) {


                if(adListener!=null){
                    // A display failure maps to REWARD_AD_PLAY_FAIL, which lets callers tell it
                    // apart from a load failure.
                    ErrorData errorData = new ErrorData(ErrorCode.REWARD_AD_PLAY_FAIL, result);
                    adListener.onPlayFailed(errorData);
                }

            }

            @Override
            public void onRewardedVideoCompleted(MinjieRewardedAd minjieRewardedAd, MinjieRewardResult minjieRewardResult) {

                if(adListener!=null){


                    // The result is built from the unit ID and scene tag captured from this call;
                    // the provider's reward result is ignored.
                    AwardedAdResult awardedAdResult = new AwardedAdResult();
                    awardedAdResult.setAdUnitId(adUnitId);
                    awardedAdResult.setAdSceneTag(adSceneTag);

                    adListener.onPlayFinished(awardedAdResult);
                }

            }
        });

        // If ads are disabled, this returns silently and no listener callback fires, so the caller
        // gets no failure notice.
        loadRewardedVideo(activity,config);

    }


    /**
     * Takes a prepared config; rewarded ads go through here, and the call is dropped when
     * disableAd is true.
     */
    public void loadRewardedVideo(Activity activity, MinjieRewardedAdConfig config) {


        LogUtil.d(TAG, "loadRewardedVideo");

        if (disableAd()) {
            return;
        }
        mAd.loadRewardedVideo(activity, config);
    }


    /**
     * 在Activity的onBackPressed中调用
     */
    public void onBackPressed(Activity activity) {
        LogUtil.d(TAG, "onBackPressed");
        if (disableAd()) {
            return;
        }
        mAd.onBackPressed(activity);
    }

    /**
     * 在Activity的onCreate中调用
     */
    public void onCreate(Activity activity) {
        LogUtil.d(TAG, "onCreate");
        if (disableAd()) {
            return;
        }
        mAd.onCreate(activity);
    }

    /**
     * 在Activity的onDestroy中调用
     */
    public void onDestroy(Activity activity) {
        LogUtil.d(TAG, "onDestroy");
        if (disableAd()) {
            return;
        }
        mAd.onDestroy(activity);
    }

    /**
     * 在Activity的onPause中调用
     */
    public void onPause(Activity activity) {
        LogUtil.d(TAG, "onPause");
        if (disableAd()) {
            return;
        }
        mAd.onPause(activity);
    }

    /**
     * 在Activity的onRestart中调用
     */
    public void onRestart(Activity activity) {
        LogUtil.d(TAG, "onRestart");
        if (disableAd()) {
            return;
        }
        mAd.onRestart(activity);
    }

    /**
     * 在Activity的onResume中调用
     */
    public void onResume(Activity activity) {
        LogUtil.d(TAG, "onResume");
        if (disableAd()) {
            return;
        }
        mAd.onResume(activity);
    }

    /**
     * 在Activity的onStart中调用
     */
    public void onStart(Activity activity) {
        LogUtil.d(TAG, "onStart");
        if (disableAd()) {
            return;
        }
        mAd.onStart(activity);
    }

    /**
     * 在Activity的onStop中调用
     */
    public void onStop(Activity activity) {
        LogUtil.d(TAG, "onStop");
        if (disableAd()) {
            return;
        }
        mAd.onStop(activity);
    }


    /**
     * 调试View，调试用
     */
    public void showDebugView(Activity activity) {
        LogUtil.d(TAG, "showDebugView");
        if (disableAd()) {
            return;
        }
        mAd.showDebugView(activity);
    }

    /**
     * Same wrapping as loadRewardedAd, but with loading UI enabled and the ad shown as soon as it
     * loads.
     */
    public void showRewardedAd(Activity activity, String adUnitId,String adSceneTag, AwardedAdListener adListener) {

        MinjieRewardedAdConfig config = new MinjieRewardedAdConfig();
        config.setAdUnitId(adUnitId);
        config.setShowLoading(true);
        config.setListener(new MinjieRewardedAdListener() {
            @Override
            public void onAdLoaded(MinjieRewardedAd minjieRewardedAd) {

                if (adListener != null) {
                    adListener.onLoadFinished();

                }

                // onLoadFinished has already been reported even when no ad object arrives, in
                // which case nothing is shown.
                if (minjieRewardedAd != null) {
                    minjieRewardedAd.showAd();
                }


            }


            @Override
            public void onAdLoadFailed(String result) {


                if (adListener != null) {
                    ErrorData errorData = new ErrorData(ErrorCode.REWARD_AD_LOAD_FAIL, result);
                    adListener.onLoadFailed(errorData);
                }


            }

            @Override
            public void onAdClicked(MinjieRewardedAd minjieRewardedAd) {

            }

            @Override
            public void onAdDisplayFailed(String result) {


                if (adListener != null) {
                    ErrorData errorData = new ErrorData(ErrorCode.REWARD_AD_PLAY_FAIL, result);
                    adListener.onPlayFailed(errorData);
                }

            }

            // Reward completion is reported with the captured unit ID and scene tag; the
            // provider's reward result is not forwarded.
            @Override
            public void onRewardedVideoCompleted(MinjieRewardedAd minjieRewardedAd, MinjieRewardResult minjieRewardResult) {

                if (adListener != null) {
                    AwardedAdResult awardedAdResult = new AwardedAdResult();
                    awardedAdResult.setAdUnitId(adUnitId);
                    awardedAdResult.setAdSceneTag(adSceneTag);

                    adListener.onPlayFinished(awardedAdResult);
                }

            }
        });

        // As in loadRewardedAd, a disabled setup drops the request without calling any listener
        // method.
        loadRewardedVideo(activity, config);
    }
}

/*
 * Static facade over SDK services for the ad package: the SDK context, the shared loading
 * indicator, main-thread posting, and ad settings held in SDKConfigs. Each method makes a single
 * delegating call, so its behavior, threading included, comes from SDKUtils, LoadingUtils or
 * SDKConfigs.
 */
package com.syroria.biguo.channel.logic.ad;

import android.app.Activity;
import android.content.Context;

import com.syroria.biguo.channel.util.LoadingUtils;
import com.syroria.biguo.channel.util.SDKUtils;
import com.syroria.biguo.openapi.SDKConfigs;

public class ModuleHelper {


    public static Context getContext() {
        return SDKUtils.getContext();
    }

    public static void showLoading(Activity activity) {
        LoadingUtils.getInstance().show(activity);
    }

    public static void showLoading(Activity activity, int showTotalTime) {
        LoadingUtils.getInstance().show(activity, showTotalTime);
    }

    public static void hideLoading() {
        LoadingUtils.getInstance().hide();
    }
    public static void runOnUiThread(Runnable runnable) {
        SDKUtils.runOnUiThread(runnable);
    }
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        SDKUtils.runOnUiThread(runnable, delayMillis);
    }

    /**
     * Reads SDKConfigs on every call rather than caching, so the current configured unit ID is
     * returned.
     */
    public static String getApplovinRewardDefaultAdUnit() {
        return SDKConfigs.get().getAppLovinUnitId();
    }

    /**
     * Returns the configured GDPR-tips flag, read fresh from SDKConfigs.
     */
    public static boolean needShowGDPR() {
        return SDKConfigs.get().isNeedAdGDPRTips();
    }

}

/*
 * Contract for an ad provider that MinjieAdManager forwards to, with MinjieApplovinManager as the
 * provider shown being assigned. Callers run init with a callback, mirror each Activity lifecycle
 * callback into the matching method, and request rewarded videos through loadRewardedVideo.
 * Rewarded video outcomes come back through the listener held in the config, not as return values.
 */
package com.syroria.biguo.channel.logic.ad;

import android.app.Activity;
import android.content.Context;

import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.open.SimpleCallback;

public interface IAd {

    /**
     * 初始化广告
     */
    public void init(Activity activity, SimpleCallback<Void> callback);
    /**
     * 广告plugin加载
     */
    public void onAppCreate(Context context);

    /**
     * GDPR提示
     */
    public void showGDPRDialog(Activity activity, SimpleCallback<Void> callback);

    /**
     * 调试View，调试用
     */
    public void showDebugView(Activity activity);

    /**
     * 在Activity的onCreate中调用
     */
    public void onCreate(Activity activity);

    /**
     * 在Activity的onStart中调用
     */
    public void onStart(Activity activity);

    /**
     * 在Activity的onResume中调用
     */
    public void onResume(Activity activity);

    /**
     * 在Activity的onPause中调用
     */
    public void onPause(Activity activity);

    /**
     * 在Activity的onStop中调用
     */
    public void onStop(Activity activity);

    /**
     * 在Activity的onDestroy中调用
     */
    public void onDestroy(Activity activity);

    /**
     * 在Activity的onBackPressed中调用
     */
    public void onBackPressed(Activity activity);

    /**
     * 在Activity的onRestart中调用
     */
    public void onRestart(Activity activity);

    /**
     * Returns nothing. Load, display and reward outcomes reach the listener stored in config, and
     * the showLoading flag in config tells whether loading UI is wanted.
     */
    public void loadRewardedVideo(Activity activity, MinjieRewardedAdConfig config);
}

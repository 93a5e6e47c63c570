/*
 * Contract for the ad client behind the factory. Every method takes the current Activity, and init
 * and showGDPRDialog report completion through a SimpleCallback with no value.
 */
package com.syroria.biguo.openapi;

import android.app.Activity;

import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.open.SimpleCallback;

public interface IMinjieApplovinClient {
    void onCreate(Activity activity);

    void init(Activity activity,SimpleCallback<Void> callback);

    /**
     * Rewarded video loading takes its settings from a MinjieRewardedAdConfig and has no return
     * value or callback parameter.
     */
    void loadRewardedVideo(Activity activity, MinjieRewardedAdConfig config);

    void showGDPRDialog(Activity activity,SimpleCallback<Void> callback);

    void showDebugView(Activity activity);
}

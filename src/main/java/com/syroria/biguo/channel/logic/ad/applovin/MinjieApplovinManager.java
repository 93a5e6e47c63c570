/*
 * A lazily created single instance that implements IAd with one client from
 * MinjiApplovinClientFactory. Five calls go to that client: init, showGDPRDialog, showDebugView,
 * onCreate and loadRewardedVideo. The other eight IAd methods have empty bodies, so forwarding
 * those lifecycle steps has no effect. The client is made once, in the constructor, and every
 * forwarded call reaches that same client.
 */
package com.syroria.biguo.channel.logic.ad.applovin;

import android.app.Activity;
import android.content.Context;

import com.syroria.biguo.channel.logic.ad.IAd;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.open.SimpleCallback;
import com.syroria.biguo.open.MinjiApplovinClientFactory;
import com.syroria.biguo.openapi.IMinjieApplovinClient;
import com.syroria.biguo.openapi.IMinjieApplovinClientFactory;

/**
 * IAd backed by the AppLovin client; the lifecycle calls the client has no counterpart for do nothing.
 */
public class MinjieApplovinManager implements IAd {
    /**
     * Volatile so that a thread which sees a non-null reference also sees the client set in the
     * constructor.
     */
    private static volatile MinjieApplovinManager instance;
    private final IMinjieApplovinClient client;

    private MinjieApplovinManager() {
        IMinjieApplovinClientFactory factory = new MinjiApplovinClientFactory();
        client = factory.createClient();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each building one.
     */
    public static MinjieApplovinManager getInstance() {
        if (instance == null) {
            synchronized (MinjieApplovinManager.class) {
                if (instance == null) {
                    instance = new MinjieApplovinManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity, SimpleCallback<Void> callback) {
        client.init(activity, callback);
    }

    @Override
    public void onAppCreate(Context context) {
    }

    @Override
    public void showGDPRDialog(Activity activity, SimpleCallback<Void> callback) {
        client.showGDPRDialog(activity, callback);
    }

    @Override
    public void showDebugView(Activity activity) {
        client.showDebugView(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        client.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    /**
     * The config carries the ad unit id, the loading flag, the listener and the extra params to
     * the client unchanged.
     */
    @Override
    public void loadRewardedVideo(Activity activity, MinjieRewardedAdConfig config) {
        client.loadRewardedVideo(activity, config);
    }
}

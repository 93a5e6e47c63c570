/*
 * Public singleton facade for the SDK that keeps no state of its own: each operation and Activity
 * lifecycle hook is handed straight to the matching method on the Core singleton, which holds
 * whatever the calls share. Callers build PayInfo, RoleData and the other data objects, pass them
 * in with a listener, and get results back through those listeners or as return values from Core.
 * onSaveInstanceState and onWindowFocusChanged have empty bodies, so neither reaches Core.
 */
package com.syroria.biguo.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * 民杰游戏SDK
 *
 */

public class MinjieGameSdk {
    /**
     * Marked volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object rather than a partly published reference.
     */
    private static volatile MinjieGameSdk instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MinjieGameSdk() {}

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two objects.
     */
    public static MinjieGameSdk getInstance() {
        if(instance == null) {
            synchronized (MinjieGameSdk.class) {
                if(instance == null) {
                    instance = new MinjieGameSdk();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化
     * @param activity Activity
     * @param data 初始化配置参数
     */
    public void init(Activity activity, InitInfo data, InitListener listener) {
        // Because the facade itself holds nothing, any ordering between init and the other calls
        // is whatever Core enforces.
        Core.getInstance().init(activity, data, listener);
    }

    /**
     * 登录授权
     * @param listener 登录回调
     */
    public void auth(Activity activity, AuthListener listener) {
        Core.getInstance().auth(activity, listener);
    }

    /**
     * 支付
     * @param activity Activity
     * @param data 支付信息
     */
    public void pay(Activity activity, PayInfo data, PayListener listener) {
        Core.getInstance().pay(activity, data, listener);
    }

    /**
     * 账户注销
     */
    public void accountLogout(Activity activity) {
        Core.getInstance().accountLogout(activity);
    }


    public void onCreate(Activity activity) {
        Core.getInstance().onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        Core.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Core.getInstance().onNewIntent(activity, intent);
    }

    public void onRestart(Activity activity) {
        Core.getInstance().onRestart(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onStart(Activity activity) {
        Core.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        Core.getInstance().onStop(activity);
    }

    public void onBackPressed(Activity activity) {
        Core.getInstance().onBackPressed(activity);
    }

    public void onResume(Activity activity) {
        Core.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        Core.getInstance().onPause(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Core.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Core.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 获取Device ID
     * @param activity Activity
     * @return Device ID
     */
    public String getDeviceId(Activity activity) {
        return Core.getInstance().getDeviceId(activity);
    }

    /**
     * 获取Firebase Token
     * @param activity Activity
     * @return Firebase Token
     */
    public String getFireBaseToken(Activity activity) {
        // The activity argument is accepted but not passed on, since Core's getFirebaseToken takes
        // no parameters.
        return Core.getInstance().getFirebaseToken();
    }

    /**
     * 记录角色信息
     * @param activity Activity
     * @param info 角色信息
     */
    public void logGameRole(Activity activity, GameRoleInfo info) {
        Core.getInstance().logGameRole(activity, info);
    }

    /**
     * 设置默认语言接口
     * @param activity Activity
     * @param language 语言
     */
    public void setDefaultLanguage(Activity activity, String language) {
        Core.getInstance().setDefaultLanguage(activity, language);
    }

    /**
     * 去平台
     * @param activity Activity
     * @param info 角色信息
     */
    public void goToPlatform(Activity activity, RoleData info) {
        Core.getInstance().goToPlatform(activity, info);
    }

    /**
     * 上报事件到FaceBook
     * @param name 名称
     * @param value 值
     */
    public void reportEventToFacebook(String name, Bundle value) {
        Core.getInstance().reportEventToFacebook(name, value);
    }

    /**
     * 上报事件到FireBase
     * @param name 名称
     * @param value 值
     */
    public void reportEventToFireBase(String name, Bundle value) {
        Core.getInstance().reportEventToFireBase(name, value);
    }

    /**
     * 上报事件到AppsFlyer
     * @param name 名称
     * @param value 值
     */
    public void reportEventToAppsFlyer(String name, Bundle value) {
        Core.getInstance().reportEventToAppsFlyer(name, value);
    }

    /**
     * 上报事件到All
     * @param name 名称
     * @param value 值
     */
    public void reportEventToAll(String name, Bundle value) {
        // Calls Core's own reportEventToAll rather than the three single-target methods above, so
        // what it sends is decided in Core.
        Core.getInstance().reportEventToAll(name, value);
    }

    /**
     * 查询商品详情
     * @param activity Activity
     * @param productIds SKU product ID List
     * @param listener listener
     */
    public void queryGoodsDetail(Activity activity, List<String> productIds, QuerySkuListener listener) {
        Core.getInstance().queryGoodsDetail(activity, productIds, listener);
    }

    /**
     * Takes the same AwardedADInfo and listener types as showAwardedAdvertisement, so a caller can
     * pass the same objects to the load step and then the show step.
     */
    public void loadAwardedAdvertisement(Activity activity, AwardedADInfo info, AwardedAdListener listener) {
        Core.getInstance().loadAwardedAdvertisement(activity, info, listener);
    }

    public void showAwardedAdvertisement(Activity activity, AwardedADInfo info, AwardedAdListener listener) {
        Core.getInstance().showAwardedAdvertisement(activity, info, listener);
    }

    /**
     * 获取IP信息
     * @return IP信息
     */
    public IpInfo getIpInfo() {
        // Unlike most methods here, this needs no Activity and reads directly from Core.
        return Core.getInstance().getIpInfo();
    }

}

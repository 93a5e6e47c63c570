/*
 * The SDK's single entry point. init stores the SDK callback, loads the server config and asks the
 * server's init. Login, logout, pay and role calls then go through Api posts and report back
 * through the stored callbacks. PolicyLinks holds the shared state: the init answer and the
 * current user. Billing, push, analytics and AppsFlyer calls are handed straight to their
 * libraries, and the lifecycle hooks other than onCreate do nothing.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.dma.DMAOptionUI2Activity;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.firebase.HWFirebaseManager;
import com.torrora.android.sdk.http.Api;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.android.sdk.utils.log.QGLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import config.PolicyLinks;
import core.FeatureSwitches;
import event.ActionEvent;
import server.ServerConfig;
import util.CommonUtils;
import util.SdkActivityHelper;

/** The platform SDK's entry point: init, login, pay, role, events and push token, over the game's server. */
public class QuickGameManager {
    private static final String TAG = "QGManager";
    private static final QuickGameManager INSTANCE = new QuickGameManager();

    /**
     * Set only by init. freeLogin, onLoginSuccess, onLoginCancel and logout use it without a null
     * check, so init must run before any of them.
     */
    private SDKCallback sdkCallback;
    /**
     * Used only by init's check of purchases that already completed. It is skipped while null, so
     * it must be set before init's answer arrives.
     */
    private QGPaymentCallback paymentCallback;
    private RegisterCallback registerCallback;
    /**
     * Can be null. getFirebaseToken reports only when it is set.
     */
    private HWFirebaseCallback firebaseCallback;

    public interface SDKCallback {
        void onInitFinished(boolean isInitSuccess, String msg);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String productId, String orderId, boolean autoRenewing, boolean acknowledged);
    }

    public interface QGPaymentCallback {
        void onPayFailed(String orderId, String sdkOrderId, String errorMsg);

        void onPayCancel(String orderId, String sdkOrderId, String msg);

        void onPaySuccess(String orderId, String sdkOrderId, String productId, String extrasParams);
    }

    public interface RegisterCallback {
        void succeed(String uid, String userName);
    }

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    public void setSdkConfig(SDKConfig config) {
        SDKImpl.getInstance().setConfig(config);
    }

    /**
     * Asks the server's init for this product; on success keeps the answer, verifies the purchases the
     * billing service completed since (reported through the payment callback) and may ask for DMA consent.
     */
    public void init(Activity activity, String appId, SDKCallback callback) {
        sdkCallback = callback;
        SdkActivityHelper.attach(activity);
        ServerConfig.load(activity);
        PolicyLinks.setProductCode(appId);
        // Sent with no params. On failure, the server's message goes to onInitFinished(false) and
        // nothing is kept.
        Api.post("init", new HashMap<>(), result -> {
            if (!result.getOk()) {
                QGLog.d(TAG, "init failed: " + result.getMsg());
                callback.onInitFinished(false, result.getMsg());
                return;
            }
            InitData initData = InitData.fromJson(result.getData());
            PolicyLinks.setInitData(initData);
            SDKImpl.giftUrl = initData.getGiftUrl();
            // Each verify is its own async post, so its outcome reaches paymentCallback after
            // onInitFinished(true), in no set order.
            for (Purchase purchase : BillingClient.queryPurchases()) {
                if (purchase.getPurchaseState() == Purchase.PURCHASED && paymentCallback != null) {
                    verify(purchase, "", paymentCallback);
                }
            }
            callback.onInitFinished(true, result.getMsg());
            // The consent screen opens only when all four hold: the feature switch, the product's
            // banner flag, a DMA country code from init, and no "firebase" key yet in
            // SDK_DMA_OPTION. It starts after the game has already heard init succeed.
            if (FeatureSwitches.getInstance().getShowDmaUi2() && initData.getProductConfig().getComoBanner()
                    && CommonUtils.isDmaCountry(initData.getCountryCode())
                    && !activity.getSharedPreferences("SDK_DMA_OPTION", Context.MODE_PRIVATE).contains("firebase")) {
                DMAOptionUI2Activity.start(activity);
            }
        });
    }

    /** The same id for this device on every call: made once and kept in the app's preferences. */
    public String getDeviceId(Activity activity) {
        // The first call stores a random UUID, and every later call returns it, e.g. the same id
        // on the second launch. The id is gone if the app's data is cleared.
        SharedPreferences prefs = activity.getSharedPreferences("SDK_DEVICE", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /** A guest login on the server for this device. */
    public void freeLogin(Activity activity, boolean autoLogin) {
        // The activity and autoLogin are not sent. A failure reaches the game as holder code 3
        // with the server's message.
        Api.post("login/guest", new HashMap<>(), result -> {
            if (result.getOk()) {
                onLoginSuccess(QGUserData.fromJson(result.getData()));
            } else {
                sdkCallback.onLoginFinished(null, new QGUserHolder(3, result.getMsg()));
            }
        });
    }

    public void login(Activity activity) {
        SwitchAccountActivity.start(activity);
    }

    /**
     * Holder codes in this class: 1 is success, 2 a cancel, 3 a failed guest login. The user is
     * stored in PolicyLinks first, so getUser already returns it when the game's callback runs.
     */
    public void onLoginSuccess(QGUserData user) {
        PolicyLinks.setUserData(user);
        sdkCallback.onLoginFinished(user, new QGUserHolder(1, ""));
    }

    public void onLoginCancel() {
        sdkCallback.onLoginFinished(null, new QGUserHolder(2, ""));
    }

    public void logout(Activity activity) {
        // The user is cleared before the game hears onLogout. The action.logout event goes last,
        // on the default EventBus.
        PolicyLinks.setUserData(null);
        sdkCallback.onLogout();
        EventBus.getDefault().post(new ActionEvent("action.logout"));
    }

    public QGUserData getUser() {
        return PolicyLinks.getUserData();
    }

    public void setRegisterCallback(RegisterCallback callback) {
        registerCallback = callback;
    }

    public RegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    public void enterUserCenter(Activity activity) {
        UserCenterActivity.Companion.start(activity);
    }

    /** The payment callback for purchases completed outside a pay call (verified at init). */
    public void setPaymentCallback(QGPaymentCallback callback) {
        paymentCallback = callback;
    }

    /** Creates the order on the server, buys the goods from the billing service and verifies a paid purchase. */
    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
        String orderId = order.getProductOrderId();
        Map<String, Object> params = new HashMap<>();
        params.put("productOrderId", orderId);
        params.put("goodsId", order.getGoodsId());
        params.put("amount", order.getAmount());
        params.put("currency", order.getSuggestCurrency());
        params.put("extrasParams", order.getExtrasParams());
        params.put("roleId", role.getRoleId());
        params.put("serverId", role.getServerId());
        // The order is created on the server first. If that fails, onPayFailed gets an empty
        // sdkOrderId and no purchase is started.
        Api.post("order/create", params, result -> {
            if (!result.getOk()) {
                callback.onPayFailed(orderId, "", result.getMsg());
                return;
            }
            String sdkOrderId = result.getData().optString("sdkOrderId");
            BillingClient.launchBillingFlow(order.getGoodsId(), sdkOrderId, (code, message, purchase) -> {
                QGLog.d(TAG, "purchase " + sdkOrderId + ": " + code + " " + message);
                // Checked in order: a user cancel goes to onPayCancel, any other non-OK code goes
                // to onPayFailed, and an OK purchase that is not yet PURCHASED fails with "payment
                // pending". Only a paid purchase is verified.
                if (code == BillingClient.USER_CANCELED) {
                    callback.onPayCancel(orderId, sdkOrderId, message);
                } else if (code != BillingClient.OK) {
                    callback.onPayFailed(orderId, sdkOrderId, message);
                } else if (purchase.getPurchaseState() != Purchase.PURCHASED) {
                    callback.onPayFailed(orderId, sdkOrderId, "payment pending");
                } else {
                    verify(purchase, orderId, callback);
                }
            });
        });
    }

    /** Has the server check a paid purchase; once it is accepted the purchase is consumed. */
    private void verify(Purchase purchase, String orderId, QGPaymentCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The purchase's own account-id field is sent as sdkOrderId, so a purchase found at init,
        // which comes with no order id, still names its order.
        params.put("sdkOrderId", purchase.getObfuscatedAccountId());
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("productId", purchase.getProductId());
        Api.post("order/verify", params, result -> {
            if (!result.getOk()) {
                callback.onPayFailed(orderId, purchase.getObfuscatedAccountId(), result.getMsg());
                return;
            }
            // Consumed only after the server accepts the purchase. On a failed check the purchase
            // is left as it is, and the failure reports the orderId it was given, which is "" for
            // purchases checked at init.
            BillingClient.consume(purchase.getPurchaseToken());
            JSONObject data = result.getData();
            // The ids reported on success come from the server's answer, not from the call's
            // arguments.
            callback.onPaySuccess(data.optString("productOrderId"), data.optString("sdkOrderId"),
                    data.optString("productId"), data.optString("extrasParams"));
        });
    }

    public void queryGoogleSkuV5(List<String> productIds, QueryGoogleSkuV5Listener listener) {
        // Answers on the calling thread, with whatever BillingClient.queryProductDetails returns
        // for these ids.
        listener.onResult(BillingClient.queryProductDetails(productIds));
    }

    /** Sends the role to the server and keeps its id for the user center and the share text. */
    public void submitRoleInfo(QGRoleInfo role) {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        params.put("roleLevel", role.getRoleLevel());
        params.put("serverId", role.getServerId());
        params.put("serverName", role.getServerName());
        params.put("vipLevel", role.getVipLevel());
        // The server's answer is only logged. The role id is kept locally right away, whatever the
        // server says.
        Api.post("role", params, result -> QGLog.d(TAG, "role: " + result.getMsg()));
        SDKImpl.roleId = role.getRoleId();
        // The role and server ids are also kept in the FB_info preferences.
        CommonUtils.appContext().getSharedPreferences("FB_info", Context.MODE_PRIVATE).edit()
                .putString("roleId", role.getRoleId()).putString("serverId", role.getServerId()).apply();
    }

    /** The language of the SDK's screens and of what it tells the server (CommonUtils.getClientLang). */
    public void setDefaultLanguage(Activity activity, String lang) {
        Locale locale = Locale.forLanguageTag(lang);
        Locale.setDefault(locale);
        // Both the activity's and the application's resources are updated, so screens built from
        // either context use the new locale.
        for (Resources resources : new Resources[]{activity.getResources(), activity.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public Map<String, String> getCountryInfo() {
        // Reads the init answer that init stored in PolicyLinks.
        InitData initData = PolicyLinks.getInitData();
        Map<String, String> info = new HashMap<>();
        info.put("ip", initData.getIp());
        info.put("ipCountryCode", initData.getIpCountryCode());
        return info;
    }

    public HWFirebaseManager getFirebaseManager(Context context) {
        return HWFirebaseManager.getInstance();
    }

    public void setFirbMsgCallback(Context context, HWFirebaseCallback callback) {
        firebaseCallback = callback;
    }

    /** Asks the push service for this installation's token and reports it to the message callback. */
    public void getFirebaseToken(Context context) {
        String token = FirebaseMessaging.getInstance().getToken(context);
        if (firebaseCallback != null) {
            // The success flag is always true here, and nothing happens when no callback is set.
            firebaseCallback.onGetToken(true, token);
        }
    }

    public void logEvent(String name, Bundle params) {
        // A new logger is made on each call, using the application context from CommonUtils.
        AppEventsLogger.newLogger(CommonUtils.appContext()).logEvent(name, params);
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        AppEventsLogger.newLogger(CommonUtils.appContext()).logEvent(name, valueToSum, params);
    }

    public void appsFlyerEvent(String name, Map<String, Object> values) {
        AppsFlyerLib.getInstance().logEvent(CommonUtils.appContext(), name, values);
    }

    /** The game's activity is the SDK's current screen, as the SDK's own screens are once created. */
    public void onCreate(Activity activity) {
        // init attaches its activity in the same way.
        SdkActivityHelper.attach(activity);
    }

    /**
     * This hook and the ones below accept calls forwarded from the game and do nothing.
     */
    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

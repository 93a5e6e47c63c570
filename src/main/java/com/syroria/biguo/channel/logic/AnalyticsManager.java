/*
 * Reports role creation, tutorial completion, purchase start and purchase success to three event
 * back ends, and reports login and sign-up to one of them. Each public submit method takes one
 * timestamp and builds a separate Bundle per back end, because each back end uses its own key
 * names. It then passes the Bundle to a private submitter: Firebase events go through
 * getFirebaseManager, AppsFlyer events go through appsFlyerEvent, and the other events go through
 * QuickGameManager.logEvent. The one exception is purchase success, whose Facebook-keyed bundle is
 * sent through AppEventsLogger.logPurchase. The static open ID stored by setOpenedId is copied
 * into almost every bundle, so events sent before it is set carry null there.
 */
package com.syroria.biguo.channel.logic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.syroria.biguo.channel.util.AppUtils;
import com.syroria.biguo.channel.util.LogUtil;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsManager {
    private static final String TAG = LogUtil.makeLogTag("AnalyticsManager");

    /**
     * Plain static with no synchronization; it stays null until setOpenedId runs, and null is then
     * put into the bundles as is.
     */
    private static String openedId;

    /**
     * A new formatter is built per call because SimpleDateFormat is not thread safe. The output is
     * 24-hour local time in the default locale's digits.
     */
    private static String getCurrentDateStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    public static String getOpenedId() {
        return openedId;
    }

    public static void setOpenedId(String openID) {
        AnalyticsManager.openedId = openID;
    }

    /**
     * The context is not used; an empty or null event name is logged and the event is dropped.
     */
    private static void submitFacebookEvent(Context context,
                                            String eventName, Bundle params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "Facebook event name was null");
            return;
        }
        QuickGameManager.getInstance().logEvent(eventName, params);
    }

    /**
     * Has the same empty-name guard as the other submitters; here the context is needed to reach
     * the Firebase manager.
     */
    private static void submitFirebaseEvent(Context context,
                                            String eventName, Bundle params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "Firebase event name was null");
            return;
        }
        QuickGameManager.getInstance().getFirebaseManager(context).logCustomEvent(eventName, params);
    }

    /**
     * The AppsFlyer call takes a map rather than a Bundle, so the Bundle's entries are copied
     * across first.
     */
    private static void submitAppsFlyerEvent(Context context, String eventName, Bundle params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "AppsFlyer event name was null");
            return;
        }
        // A null params becomes an empty Bundle, so the event is still sent, just with no
        // attributes.
        Bundle bundle = params == null ? new Bundle() : params;
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Entries with null or empty keys are skipped; values are copied as Objects, so
            // doubles stay numeric.
            if (!TextUtils.isEmpty(key)) {
                map.put(key, bundle.get(key));
            }
        }
        QuickGameManager.getInstance().appsFlyerEvent(eventName, map);
    }

    /**
     * This overload has no empty-name guard and sends valueToSum as a separate numeric argument,
     * outside the bundle.
     */
    private static void submitFacebookEvent(Context context, String eventName, double valueToSum, Bundle params) {
        QuickGameManager.getInstance().logEvent(eventName, valueToSum, params);
    }

    /**
     * 角色创建
     */
    public static void submitRoleCreateEvent(Context context) {
        LogUtil.d(TAG, "submitRoleCreateEvent: ");
        // One timestamp is shared by all three bundles so that every back end records the same
        // TIME for this event.
        String dateStr = getCurrentDateStr();
        Bundle params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        submitFirebaseEvent(context, "gg_role_creation", params);
        // A fresh Bundle is used for each back end because the earlier one has already been handed
        // off and the key names differ.
        params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        submitFacebookEvent(context, "fb_role_creation", params);
        params = new Bundle();
        params.putString("af_customer_user_id", getOpenedId());
        params.putString("TIME", dateStr);
        submitAppsFlyerEvent(context, "af_role_creation", params);
    }

    /**
     * 教学已完成
     */
    public static void submitTutorialCompletedEvent(Context context, String achievementID) {
        LogUtil.d(TAG, "submitTutorialCompletedEvent: ");
        String dateStr = getCurrentDateStr();
        Bundle params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        // Only the achievement ID is turned from null into an empty string; the open ID may still
        // be null.
        params.putString("achievement_id", null2Length0(achievementID));
        submitFirebaseEvent(context, "tutorial_complete", params);
        params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        params.putString("fb_content_id", null2Length0(achievementID));
        submitFacebookEvent(context, "fb_mobile_tutorial_completion", params);
        params = new Bundle();
        params.putString("af_customer_user_id", getOpenedId());
        params.putString("TIME", dateStr);
        params.putString("af_content_id", null2Length0(achievementID));
        submitAppsFlyerEvent(context, "af_tutorial_completion", params);
    }

    /**
     * 开始购买
     */
    public static void submitPurchaseStartEvent(Context context, QGOrderInfo orderInfo) {
        // Calling toString here means a null orderInfo throws before any event is sent.
        LogUtil.d(TAG, "submitPurchaseStartEvent: orderInfo = " + orderInfo.toString());
        String dateStr = getCurrentDateStr();
        Bundle params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        params.putString("item_id", orderInfo.getGoodsId());
        // When the order subject is null, the goods ID doubles as the item name.
        params.putString("item_name", orderInfo.getOrderSubject() == null ? orderInfo.getGoodsId() : orderInfo.getOrderSubject());
        // This calls the clock again instead of using dateStr, so start_date can be a second later
        // than TIME.
        params.putString("start_date", getCurrentDateStr());
        params.putString("currency", orderInfo.getSuggestCurrency());
        params.putDouble("value", AppUtils.stringToDouble(orderInfo.getAmount()));
        submitFirebaseEvent(context, "add_to_cart", params);
        params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("fb_order_id", orderInfo.getProductOrderId());
        params.putString("fb_content", orderInfo.getOrderSubject() == null ? orderInfo.getGoodsId() : orderInfo.getOrderSubject());
        params.putString("fb_content_id", orderInfo.getGoodsId());
        params.putString("fb_content_type", "product");
        params.putString("fb_currency", orderInfo.getSuggestCurrency());
        params.putString("TIME", dateStr);
        // The amount goes in as valueToSum through the three-argument overload, not as a bundle
        // entry.
        submitFacebookEvent(context, "fb_mobile_add_to_cart", AppUtils.stringToDouble(orderInfo.getAmount()), params);
        params = new Bundle();
        params.putString("af_order_id", orderInfo.getProductOrderId());
        params.putString("af_content_id", orderInfo.getGoodsId());
        params.putString("af_content", orderInfo.getOrderSubject() == null ? orderInfo.getGoodsId() : orderInfo.getOrderSubject());
        params.putDouble("af_price", AppUtils.stringToDouble(orderInfo.getAmount()));
        params.putString("af_currency", orderInfo.getSuggestCurrency());
        params.putString("af_customer_user_id", getOpenedId());
        params.putString("TIME", dateStr);
        submitAppsFlyerEvent(context, "af_add_to_cart", params);
    }

    /**
     * Turns null into an empty string so that the bundle value is never null.
     */
    private static String null2Length0(String value) {
        return value == null ? "" : value;
    }

    /**
     * 购买成功
     */
    public static void submitPurchaseSuccessEvent(Context context, QGOrderInfo orderInfo, String sdkOrderId) {
        LogUtil.d(TAG, "submitPurchaseSuccessEvent: sdkOrderId = " + sdkOrderId + "; \n" +
                "orderInfo = " + orderInfo.toString());
        LogUtil.d(TAG, "submitPurchaseSuccessEvent: price = " + orderInfo.getAmount() + "; \n" +
                "currency = " + orderInfo.getSuggestCurrency() + "; \n" +
                "productOrderId = " + orderInfo.getProductOrderId());
        String dateStr = getCurrentDateStr();
        Bundle params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        params.putString("transaction_id", orderInfo.getProductOrderId());
        params.putString("item_id", orderInfo.getGoodsId());
        params.putString("item_name", orderInfo.getOrderSubject() == null ? orderInfo.getGoodsId() : orderInfo.getOrderSubject());
        // Unlike the purchase-start event, start_date here reuses dateStr, so it always equals
        // TIME.
        params.putString("start_date", dateStr);
        params.putString("currency", orderInfo.getSuggestCurrency());
        params.putDouble("value", AppUtils.stringToDouble(orderInfo.getAmount()));
        submitFirebaseEvent(context, "purchase", params);
        params = new Bundle();
        params.putString("fb_content", orderInfo.getOrderSubject() == null ? orderInfo.getGoodsId() : orderInfo.getOrderSubject());
        params.putString("fb_content_id", orderInfo.getGoodsId());
        params.putString("fb_content_type", "inapp");
        // Currency.getInstance throws for a null code or one that is not ISO 4217. The amount is
        // converted through BigDecimal.valueOf, so a parsed 4.99 stays exactly 4.99.
        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(AppUtils.stringToDouble(orderInfo.getAmount())), Currency.getInstance(orderInfo.getSuggestCurrency()), params);
        params = new Bundle();
        // Two IDs are sent here: af_order_id takes the SDK order ID, while af_receipt_id takes the
        // product order ID used elsewhere.
        params.putString("af_order_id", sdkOrderId);
        params.putString("af_receipt_id", orderInfo.getProductOrderId());
        params.putString("af_content_id", orderInfo.getGoodsId());
        params.putString("af_content", orderInfo.getOrderSubject() == null ? orderInfo.getGoodsId() : orderInfo.getOrderSubject());
        params.putDouble("af_revenue", AppUtils.stringToDouble(orderInfo.getAmount()));
        params.putString("af_currency", orderInfo.getSuggestCurrency());
        params.putString("af_customer_user_id", getOpenedId());
        // TIME is read from the clock again, so it may differ from the Firebase event's TIME by a
        // second.
        params.putString("TIME", getCurrentDateStr());
        submitAppsFlyerEvent(context, "af_purchase", params);
    }

    /**
     * 登录事件
     */
    public static void submitLoginEvent(Context context) {
        // Login is reported to the Facebook-named submitter only; no Firebase or AppsFlyer event
        // is sent.
        LogUtil.d(TAG, "submitLoginEvent: ");
        String dateStr = getCurrentDateStr();
        Bundle params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        submitFacebookEvent(context, "fb_mobile_login", params);
    }

    /**
     * 注册事件
     */
    @Deprecated
    public static void submitSignUpEvent(Context context, String accountTypeStr) {
        // Like login, this goes only to the Facebook-named submitter; the account type string is
        // passed through unchanged, even when null.
        LogUtil.d(TAG, "submitSignUpEvent: accountTypeStr = " + accountTypeStr);
        String dateStr = getCurrentDateStr();
        Bundle params = new Bundle();
        params.putString("OPEN_ID", getOpenedId());
        params.putString("TIME", dateStr);
        params.putString("fb_registration_method", accountTypeStr);
        submitFacebookEvent(context, "fb_mobile_complete_registration", params);
    }
}

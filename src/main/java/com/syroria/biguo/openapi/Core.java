/*
 * Wraps the QuickGameManager platform SDK, the MinjieAdManager ad manager and AnalyticsManager
 * behind one lazily created singleton, which the game drives for setup, login, payment, analytics,
 * rewarded ads and Activity lifecycle forwarding. init registers one SDK callback whose login,
 * logout and init results are sent to whichever AuthListener and InitListener are stored at that
 * moment, so init must run before auth or pay. pay keeps its own per-order callback, and on
 * failure stores the order under its order id in SPUtil. The global payment callback from
 * setPaymentCallback reads that stored order back when a later success for the same id arrives and
 * reports the purchase. Shared state is the stored Activity context, the cached device id and one
 * slot per listener, each replaced by the next call that sets it.
 */
package com.syroria.biguo.openapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.ProductDetails;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.syroria.biguo.channel.bean.MJUserOtherInfo;
import com.syroria.biguo.channel.logic.AnalyticsManager;
import com.syroria.biguo.channel.logic.ad.MinjieAdManager;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.open.SimpleCallback;
import com.syroria.biguo.channel.util.AppUtils;
import com.syroria.biguo.channel.util.LogUtil;
import com.syroria.biguo.channel.util.ManifestInfo;
import com.syroria.biguo.channel.util.SPUtil;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SDKConfig;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK核心实现类
 * <p>
 * 该类负责处理SDK的核心功能，包括游戏初始化、用户认证、支付处理、数据上报、
 * 广告管理等。采用单例模式，通过{@link #getInstance()}获取实例。
 * <p>
 * 主要功能模块：
 * <ul>
 *   <li>SDK初始化与生命周期管理</li>
 *   <li>用户认证与授权</li>
 *   <li>支付流程处理</li>
 *   <li>游戏数据上报（Firebase、AppsFlyer、Facebook）</li>
 *   <li>广告展示与加载</li>
 *   <li>Firebase Cloud Messaging集成</li>
 * </ul>
 */
public class Core {
    private static final String TAG = LogUtil.makeLogTag("Core");
    /**
     * volatile makes the fully constructed Core visible to other threads once the double-checked
     * lock in getInstance assigns it; without it a thread could see a non-null reference to a
     * partly built object.
     */
    private static volatile Core instance;
    /**
     * Holds the Activity passed to init or onCreate, whichever ran last; analytics submissions and
     * the Firebase manager lookup use it, so it is null until one of those two has run.
     */
    private Context mContext;
    /**
     * Cached result of getDeviceId; it stays empty until the platform SDK returns a non-empty id.
     */
    private String mDeviceId;

    /**
     * Each listener is a single slot: a second auth or pay call replaces the earlier listener, and
     * the callbacks registered in init and pay read the field when they fire, so results reach the
     * most recently set listener.
     */
    private AuthListener mAuthListener;
    private PayListener mPayListener;
    private InitListener mInitListener;

    /**
     * 获取Core类的单例实例
     * <p>
     * 使用双重检查锁定模式确保线程安全的单例实现。首次调用时创建实例，
     * 后续调用直接返回已创建的实例。
     *
     * @return Core类的唯一实例，永不为null
     */
    public static Core getInstance() {
        // The first check avoids locking on every call; the second, inside the lock, stops two
        // threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (Core.class) {
                if (null == instance) {
                    instance = new Core();
                }
            }
        }
        return instance;
    }

    private Core() {
    }

    /**
     * SDK初始化方法
     * <p>
     * 该方法必须在其他SDK功能之前调用，完成以下初始化工作：
     * <ul>
     *   <li>设置日志调试模式</li>
     *   <li>初始化底层QuickGameManager</li>
     *   <li>配置调试模式</li>
     *   <li>设置SDK回调监听器</li>
     *   <li>初始化广告管理器</li>
     *   <li>请求通知权限</li>
     * </ul>
     *
     * @param activity   调用初始化的Activity，用于获取Context和处理生命周期
     * @param initInfo   初始化配置信息，包含应用ID等基础配置
     * @param initListener 初始化结果回调监听器，用于接收初始化成功或失败的结果
     * @see InitInfo 初始化信息配置类
     * @see InitListener 初始化结果回调接口
     */
    public void init(final Activity activity, final InitInfo initInfo, InitListener initListener) {
        Log.d(TAG, "init: activity = " + activity);
        // Stored before the platform init starts because onInitFinished reads the field, not the
        // parameter, when it fires.
        this.mInitListener = initListener;

        // Logging is switched on here unconditionally, before any LogUtil.d call in this method.
        LogUtil.enableLog(activity, true);

        LogUtil.d(TAG, "init: appId = " + initInfo.getAppId());
        LogUtil.d(TAG, "init: checkFbSign = " + AppUtils.getApkSignSHA1ToBase64(activity));

        // SPUtil must be initialised here because the failed-order store written in pay and read
        // in setPaymentCallback depends on it.
        mContext = activity;
        SPUtil.init(activity);
        // The single | on two booleans evaluates both sides and enables AppsFlyer and platform
        // debug logging if either LogUtil logging is on or InitInfo asks for debug.
        AppsFlyerLib.getInstance().setDebugLog(LogUtil.isLogEnabled() | initInfo.isDebug());
        QGLog.setDebugMod(LogUtil.isLogEnabled() | initInfo.isDebug());

        // The SDK config is set before QuickGameManager.init so the privacy policy options are in
        // place when the platform initialises.
        SDKConfig sdkConfig = new SDKConfig.Builder()
                .showServicesAndPrivacyPolicy()
                .showLoginServicesAndPrivacyPolicy()
                .build();
        QuickGameManager.getInstance().setSdkConfig(sdkConfig);

        // One callback object handles init, login, logout and subscription events for the life of
        // the process; auth and accountLogout only trigger flows whose results arrive here.
        QuickGameManager.getInstance().init(activity, initInfo.getAppId(), new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isInitSuccess, String msg) {
                Log.d(TAG, "onInitFinished: " + isInitSuccess);
                // The stored Firebase token is cleared before a fresh one is requested, so
                // getFirebaseToken returns the empty value until onGetToken or onNewToken stores a
                // new one.
                clearFirebaseToken();
                getFirebaseTokenInner(activity);
                // When no InitListener is set, the ad manager is not initialised either, because
                // that call sits inside this null check.
                if (null != Core.this.mInitListener) {
                    if (isInitSuccess) {
                        // onSuccess is reported only after the ad manager's own init callback
                        // fires, so the game is told init succeeded only once ads are set up.
                        MinjieAdManager.getInstance().init(activity, new SimpleCallback<Void>() {
                            @Override
                            public void callback(Void aVoid) {
                                // A rewarded video is preloaded with a default
                                // MinjieRewardedAdConfig right after ad init, before the game
                                // hears about success.
                                MinjieAdManager.getInstance().loadRewardedVideo(activity, new MinjieRewardedAdConfig());
                                InitResult initResult = new InitResult();
                                initResult.setAppId(initInfo.getAppId());
                                Core.this.mInitListener.onSuccess(initResult);
                            }
                        });
                    } else {
                        // Init failure is reported with the fixed code INIT_PARAM_INVALID and the
                        // platform's message.
                        Core.this.mInitListener.onFailed(new ErrorData(ErrorCode.INIT_PARAM_INVALID, msg));
                    }
                }

            }

            @Override
            public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
                Log.d(TAG, "onLoginFinished: ");
                // The login state codes come from the platform holder. 1 means logged in, 2 means
                // cancelled, and every other value is treated as a failure with ERROR_LOGIN_FAIL.
                if (1 == qgUserHolder.getStateCode()) {
                    //登录成功
                    LogUtil.d(TAG, "onLoginFinished: qgUserData = " + qgUserData.toString() + "; qgUserHolder = " + qgUserHolder);

                    // The uid is stored with AnalyticsManager before the login event is submitted;
                    // onLogout later resets it to an empty string.
                    AnalyticsManager.setOpenedId(qgUserData.getUid());

                    AnalyticsManager.submitLoginEvent(mContext);

                    if (null != mAuthListener) {
                        // The platform user is converted to UserInfo here, which stamps the
                        // current time and leaves sign and areaId empty.
                        mAuthListener.onSuccess(getUserData(qgUserData));
                    }
                } else if (2 == qgUserHolder.getStateCode()) {
                    //登录取消
                    if (null != mAuthListener) {
                        mAuthListener.onCancel();
                    }
                } else {
                    //登录失败
                    if (null != mAuthListener) {
                        mAuthListener.onFailed(new ErrorData(ErrorCode.ERROR_LOGIN_FAIL, qgUserHolder.getMsg()));
                    }
                }
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout: ");
                // The listener is told first, then the stored analytics id is cleared.
                if (null != mAuthListener) {
                    mAuthListener.onLogout();
                }
                AnalyticsManager.setOpenedId("");
            }

            @Override
            public void onGooglePlaySub(String productId, String orderId, boolean autoRenewing, boolean acknowledged) {
                Log.d(TAG, "onGooglePlaySub: ");
                LogUtil.d(TAG, "onGooglePlaySub: productId = " + productId + "; sdkOrder = " + orderId + "; isAutoRenewing = " + autoRenewing + "; isAcknowledged = " + acknowledged);
            }
        });
        // These registrations run after QuickGameManager.init has been called, and the
        // notification permission request is the last step of init.
        setRegisterCallback();
        setFirebaseMessageCallback(activity);
        setPaymentCallback();
        requestNotificationPermission(activity);
    }

    /**
     * 获取当前Activity的Context
     *
     * @return 当前Activity的Context，可能为null
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取设备唯一标识符
     * <p>
     * 该方法返回当前设备的唯一标识，首次获取后会缓存，
     * 用于设备识别和用户追踪。
     *
     * @param activity 当前Activity，用于获取系统服务
     * @return 设备唯一标识符字符串
     */
    public String getDeviceId(Activity activity) {
        // The id is fetched only while the cache is empty, so an empty id from the platform is
        // fetched again on the next call.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = QuickGameManager.getInstance().getDeviceId(activity);
        }
        return mDeviceId;
    }

    /**
     * 执行用户登录认证
     * <p>
     * 该方法会启动登录流程，根据配置选择不同的登录方式：
     * <ul>
     *   <li>正常登录：展示登录界面，在配置了SDK_NORMAL_LOGIN或开启日志时使用</li>
     *   <li>免登录：自动登录，其余情况使用</li>
     * </ul>
     *
     * @param activity     当前Activity，用于显示登录界面
     * @param authListener 认证结果回调监听器，用于接收登录结果
     * @see AuthListener 认证回调接口
     */
    public void auth(Activity activity, AuthListener authListener) {
        Log.d(TAG, "login: " + activity);
        this.mAuthListener = authListener;
        // Free login is used only when the SDK_NORMAL_LOGIN meta-data is false or absent (false is
        // the default) and logging is off; if either is true, the normal login screen is shown.
        if (!ManifestInfo.getMetaBoolean(activity, "SDK_NORMAL_LOGIN", false) && !LogUtil.isLogEnabled()) {
            //免登录
            QuickGameManager.getInstance().freeLogin(activity, true);
        } else {
            //正常登录
            QuickGameManager.getInstance().login(activity);
        }
    }

    /**
     * 处理支付请求
     * <p>
     * 该方法执行完整的支付流程：
     * <ul>
     *   <li>上报支付开始事件到各个分析平台</li>
     *   <li>调用底层支付接口</li>
     *   <li>处理支付结果并回调</li>
     * </ul>
     *
     * @param activity    当前Activity，用于显示支付界面
     * @param payInfo     支付信息，包含商品信息、价格、用户信息等
     * @param payListener 支付结果回调监听器，用于接收支付结果
     * @see PayInfo 支付信息配置类
     * @see PayListener 支付结果回调接口
     */
    public void pay(Activity activity, PayInfo payInfo, PayListener payListener) {
        Log.d(TAG, "pay: activity = " + activity);
        // The listener is replaced on every call, so with two overlapping payments both callbacks
        // report to the second listener.
        this.mPayListener = payListener;

        LogUtil.d(TAG, "pay: activity = " + activity + "; \norderInfo = " + payInfo.toString());
        // orderInfo is final because the anonymous callback below captures it and compares
        // callback order ids with its product order id.
        final QGOrderInfo orderInfo = getQGOrderInfo(payInfo);

        QGRoleInfo qgRoleInfo = getQGRoleInfo(payInfo.getRoleData());

        // The purchase-start event is submitted before the platform pay call, so it is sent even
        // if the payment later fails or is cancelled.
        AnalyticsManager.submitPurchaseStartEvent(mContext, orderInfo);

        // This per-call callback is separate from the global one registered by setPaymentCallback
        // in init.
        QuickGameManager.getInstance().pay(activity, orderInfo, qgRoleInfo, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPayFailed(String orderId, String sdkOrderId, String errorMsg) {
                Log.d(TAG, "onPayFailed: ");
                LogUtil.d(TAG, "onPayFailed: orderId = " + orderId + "; orderNo = " + sdkOrderId + "; errorMessage = " + errorMsg);
                if (null != Core.this.mPayListener) {
                    // Failures are always reported to the listener with the fixed code CHANNEL_PAY_FAIL.
                    Core.this.mPayListener.onFailed(new ErrorData(ErrorCode.CHANNEL_PAY_FAIL, errorMsg));
                }

                // Only the order this call created is stored, keyed by its order id;
                // setPaymentCallback's success handler later parses this string with JSONObject
                // and reads productOrderId, goodsId, suggestCurrency, amount and orderSubject, so
                // a string that is not JSON only leads to a logged parse error there.
                if (orderId.equals(orderInfo.getProductOrderId())) {
                    SPUtil.saveString(orderId, orderInfo.toString());
                }
            }

            @Override
            public void onPayCancel(String orderId, String sdkOrderId, String msg) {
                Log.d(TAG, "onPayCancel: ");
                LogUtil.d(TAG, "onPayCancel: orderId = " + orderId + "; orderNo = " + sdkOrderId + "; errorMessage = " + msg);
                // Cancellation stores nothing in SPUtil, so a later success for a cancelled order
                // finds no saved order in the global callback.
                if (null != Core.this.mPayListener) {
                    Core.this.mPayListener.onCanceled();
                }
            }

            @Override
            public void onPaySuccess(String orderId, String sdkOrderId, String productId, String extrasParams) {
                Log.d(TAG, "onPaySuccess: ");
                LogUtil.d(TAG, "onPaySuccess: orderId = " + orderId + "; sdkOrderId = " + sdkOrderId + "; goodsId = " + productId + "; extrasParams = " + extrasParams);

                // The success analytics event is sent only when the returned order id matches the
                // one sent; the listener below is notified either way.
                if (orderId.equals(orderInfo.getProductOrderId())) {
                    AnalyticsManager.submitPurchaseSuccessEvent(mContext, orderInfo, sdkOrderId);
                }

                if (null != Core.this.mPayListener) {
                    // Price and currency come from the original request rather than from the
                    // callback; extrasParams is passed through as the result's mark.
                    PayResult payResult = getPayResult(orderId, AppUtils.stringToDouble(orderInfo.getAmount()), productId, orderInfo.getSuggestCurrency(), extrasParams);
                    Core.this.mPayListener.onCompleted(payResult);
                }
            }
        });
    }

    /**
     * 查询商品详情
     * <p>
     * 该方法通过Google Play查询商品的价格和货币信息。
     * 商品列表为空或查询无结果时回调null。
     *
     * @param activity 当前Activity
     * @param skuList  要查询的商品ID列表
     * @param listener 查询结果回调监听器
     */
    public void queryGoodsDetail(Activity activity, List<String> skuList, QuerySkuListener listener) {
        // A null or empty sku list skips the platform query and answers null straight away.
        if (skuList != null && !skuList.isEmpty()) {
            QuickGameManager.getInstance().queryGoogleSkuV5(skuList, new QueryGoogleSkuV5Listener() {
                @Override
                public void onResult(List<ProductDetails> productDetailsList) {
                    // A null product list from the platform is passed on to the listener as null,
                    // not as an empty list.
                    if (productDetailsList == null) {
                        if (null != listener) {
                            listener.onResult(null);
                        }
                        return;
                    }
                    // Each product becomes one GoodsDetail in the platform's order, using the
                    // one-time-purchase offer's formatted price and ISO currency code.
                    List<GoodsDetail> goodsDetails = new ArrayList<>();
                    for (ProductDetails productDetails : productDetailsList) {
                        GoodsDetail goodsDetail = new GoodsDetail();
                        goodsDetail.setPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        goodsDetail.setGoodsId(productDetails.getProductId());
                        goodsDetail.setCurrency(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        goodsDetails.add(goodsDetail);
                    }
                    if (null != listener) {
                        listener.onResult(goodsDetails);
                    }
                }
            });
            // Returning here keeps the null answer below from also being sent after a query has
            // been started.
            return;
        }
        if (null != listener) {
            listener.onResult(null);
        }
    }

    /**
     * 上报游戏角色相关信息
     * <p>
     * 该方法用于向各个分析平台上报角色相关的游戏事件，包括：
     * <ul>
     *   <li>角色登录事件</li>
     *   <li>角色创建事件</li>
     *   <li>新手教程完成事件</li>
     * </ul>
     *
     * @param activity      当前Activity
     * @param gameRoleInfo 游戏角色信息，包含事件类型和角色数据
     * @see GameRoleInfo 游戏角色信息类
     */
    public void logGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "reportGameInfo: ");
        LogUtil.d(TAG, "reportGameInfo: eventType = " + gameRoleInfo.getEventType() + "; roleInfo = " + gameRoleInfo.getRoleData().toString());
        // Role login, role creation and tutorial completion send analytics events. Other types
        // send none, but the role info is still submitted below.
        switch (gameRoleInfo.getEventType()) {
            // Role login submits the same login event that onLoginFinished submits after a
            // successful account login.
            case GameRoleInfo.TYPE_GAME_ROLE_LOGIN:
                AnalyticsManager.submitLoginEvent(mContext);
                break;
            case GameRoleInfo.TYPE_GAME_ROLE_CREATE:
                AnalyticsManager.submitRoleCreateEvent(mContext);
                break;
            case GameRoleInfo.TYPE_TUTORIAL_FINISHED:
                // The tutorial event is submitted with an empty string as its extra argument.
                AnalyticsManager.submitTutorialCompletedEvent(mContext, "");
                break;
            default:
                break;
        }
        // Role data is forwarded to the platform for every event type, after any analytics event
        // for that type.
        QuickGameManager.getInstance().submitRoleInfo(getQGRoleInfo(gameRoleInfo.getRoleData()));
    }

    /**
     * 执行用户登出操作
     * <p>
     * 该方法调用底层登出接口，登出完成后由SDK回调处理。
     *
     * @param activity 当前Activity
     */
    public void accountLogout(Activity activity) {
        Log.d(TAG, "logout: " + activity);
        // Only the platform logout is started here; the listener and analytics id are updated when
        // onLogout fires in the init callback.
        QuickGameManager.getInstance().logout(activity);
    }

    /**
     * 进入用户中心平台
     * <p>
     * 该方法用于跳转到平台提供的用户中心界面，
     * 允许用户管理账号设置、查看个人信息等。
     *
     * @param activity 当前Activity
     * @param info 角色数据参数，包含游戏和角色有关信息。
     */
    public void goToPlatform(Activity activity, RoleData info) {
        Log.d(TAG, "enterUserCenter: " + activity);
        // Only the activity is passed to the platform user center.
        QuickGameManager.getInstance().enterUserCenter(activity);
    }

    /**
     * 设置默认语言
     * <p>
     * 该方法用于设置SDK界面显示的默认语言，支持多语言界面切换。
     *
     * @param activity 当前Activity
     * @param lang     语言代码，如"en"、"zh"等
     */
    public void setDefaultLanguage(Activity activity, String lang) {
        // A null or empty language code leaves the current language unchanged.
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        QuickGameManager.getInstance().setDefaultLanguage(activity, lang);
    }

    /**
     * Activity生命周期方法 - onWindowFocusChanged
     * <p>
     * 在窗口焦点改变时调用，用于处理窗口获得或失去焦点时的操作。
     *
     * @param activity    当前Activity
     * @param hasFocus 是否获得焦点
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // This hook, onNewIntent and onSaveInstanceState only log and forward nothing.
        Log.d(TAG, "onWindowFocusChanged: " + activity);
    }

    /**
     * Activity生命周期方法 - onStart
     * <p>
     * 在Activity启动时调用，用于执行启动时的初始化操作。
     * 同时会调用广告管理器和QuickGameManager的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart: " + activity);
        // Each forwarding hook calls the ad manager first and the platform SDK second; onRestart
        // and onBackPressed reach only the ad manager.
        MinjieAdManager.getInstance().onStart(activity);
        QuickGameManager.getInstance().onStart(activity);
    }

    /**
     * Activity生命周期方法 - onResume
     * <p>
     * 在Activity恢复时调用，用于执行恢复时的操作。
     * 同时会调用广告管理器和QuickGameManager的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume: " + activity);
        MinjieAdManager.getInstance().onResume(activity);
        QuickGameManager.getInstance().onResume(activity);
    }

    /**
     * Activity生命周期方法 - onPause
     * <p>
     * 在Activity暂停时调用，用于执行暂停时的操作。
     * 同时会调用广告管理器和QuickGameManager的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: " + activity);
        MinjieAdManager.getInstance().onPause(activity);
        QuickGameManager.getInstance().onPause(activity);
    }

    /**
     * Activity生命周期方法 - onStop
     * <p>
     * 在Activity停止时调用，用于执行停止时的操作。
     * 同时会调用广告管理器和QuickGameManager的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: " + activity);
        MinjieAdManager.getInstance().onStop(activity);
        QuickGameManager.getInstance().onStop(activity);
    }

    /**
     * Activity生命周期方法 - onRestart
     * <p>
     * 在Activity重新启动时调用，用于执行重新启动时的操作。
     * 同时会调用广告管理器的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart: " + activity);
        MinjieAdManager.getInstance().onRestart(activity);
    }

    /**
     * Activity生命周期方法 - onCreate
     * <p>
     * 在Activity创建时调用，用于执行创建时的初始化操作。
     * 设置日志启用状态，并调用广告管理器和QuickGameManager的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: " + activity);
        // onCreate also refreshes the stored context, so a recreated Activity replaces the one
        // kept by init.
        this.mContext = activity;
        LogUtil.enableLog(activity, true);
        MinjieAdManager.getInstance().onCreate(activity);
        QuickGameManager.getInstance().onCreate(activity);
    }

    /**
     * Activity生命周期方法 - onDestroy
     * <p>
     * 在Activity销毁时调用，用于执行销毁时的清理操作。
     * 调用广告管理器和QuickGameManager的对应方法。
     *
     * @param activity 当前Activity
     */
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: " + activity);
        MinjieAdManager.getInstance().onDestroy(activity);
        QuickGameManager.getInstance().onDestroy(activity);
    }

    /**
     * Activity生命周期方法 - onNewIntent
     * <p>
     * 在Activity收到新的Intent时调用，用于处理新的Intent数据。
     *
     * @param activity 当前Activity
     * @param intent 新的Intent对象
     */
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent: " + activity);
    }

    /**
     * Activity生命周期方法 - onActivityResult
     * <p>
     * 在Activity接收到返回结果时调用，用于处理Activity返回的结果数据。
     * 主要用于处理登录、支付等操作的返回结果。
     *
     * @param activity 当前Activity
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的Intent对象
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        LogUtil.d(TAG, "onActivityResult: requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Only the codes and Intent are forwarded; the activity argument is not passed to the
        // platform.
        QuickGameManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity生命周期方法 - onRequestPermissionsResult
     * <p>
     * 在Activity收到权限请求结果时调用，用于处理权限授予或拒绝的结果。
     *
     * @param activity 当前Activity
     * @param requestCode 权限请求码
     * @param permissions 请求的权限数组
     * @param grantResults 授权结果数组
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        LogUtil.d(TAG, "onRequestPermissionsResult: requestCode = " + requestCode + "; permissions = " + Arrays.toString(permissions) + "; grantResults = " + Arrays.toString(grantResults));
        // The permission result, including the notification permission requested at the end of
        // init, is passed to the platform unchanged.
        QuickGameManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity生命周期方法 - onSaveInstanceState
     * <p>
     * 在Activity需要保存状态时调用，用于保存Activity的实例状态。
     *
     * @param activity 当前Activity
     * @param outState 保存状态的Bundle对象
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // Nothing is written to outState.
        Log.d(TAG, "onSaveInstanceState: " + activity);
    }

    /**
     * Activity生命周期方法 - onBackPressed
     * <p>
     * 在Activity收到返回按钮事件时调用，用于处理返回按钮的处理。
     * 会调用广告管理器的onBackPressed方法来处理广告相关的返回逻辑。
     *
     * @param activity 当前Activity
     */
    public void onBackPressed(final Activity activity) {
        Log.d(TAG, "onBackPressed: " + activity);
        // Back presses are offered only to the ad manager.
        MinjieAdManager.getInstance().onBackPressed(activity);
    }

    /**
     * 生成支付结果对象
     * <p>
     * 该方法根据支付相关信息创建{@link PayResult}对象，用于封装支付结果。
     *
     * @param cpOrder  开发者订单号，由开发者系统生成
     * @param price   支付金额，以实际货币单位表示（如元、美元等）
     * @param productId 商品ID，用于标识具体的商品信息
     * @param currency 货币单位，表示支付使用的货币类型（如CNY、USD等）
     * @param mark     支付标记，即订单的附加参数
     *
     * @return 返回构造好的PayResult对象，包含所有支付相关信息
     *
     * @see PayResult
     */
    private PayResult getPayResult(String cpOrder, double price, String productId, String currency, String mark) {
        PayResult payResult = new PayResult();
        // price is turned into text with String.valueOf, so 6 becomes "6.0" and 0.99 stays "0.99".
        payResult.setPrice(String.valueOf(price));
        payResult.setProductId(productId);
        payResult.setCpOrder(cpOrder);
        payResult.setCurrency(currency);
        payResult.setMark(mark);
        return payResult;
    }

    /**
     * 上报游戏事件到所有平台
     * <p>
     * 该方法将游戏事件同时上报到Firebase、AppsFlyer和Facebook三个平台，
     * 便于进行统一的数据分析和用户行为追踪。
     *
     * @param eventName 事件名称，将自动添加相应平台的事件前缀
     * @param params   事件参数，包含事件相关的额外数据
     */
    public void reportEventToAll(String eventName, Bundle params) {
        Log.d(TAG, "logEvent: ");
        // Each platform gets its own configured prefix joined to the same event name; with an
        // AppsFlyer prefix of "af_", "level_up" is sent as "af_level_up". The three calls are
        // independent, so an empty name check in one does not stop the others.
        reportEventToAppsFlyer(SDKConfigs.get().getAfEventPrefix() + eventName, params);
        reportEventToFacebook(SDKConfigs.get().getFbEventPrefix() + eventName, params);
        reportEventToFireBase(SDKConfigs.get().getFirebaseEventPrefix() + eventName, params);
    }

    /**
     * 上报事件到Firebase分析平台
     * <p>
     * 该方法将游戏事件上报到Firebase Analytics平台，便于进行用户行为分析和自定义事件统计。
     *
     * @param eventName 事件名称
     * @param params   事件参数
     */
    public void reportEventToFireBase(String eventName, Bundle params) {
        Log.d(TAG, "logFireBaseEvent: ");
        // The check is on the already prefixed name, so an empty eventName with a non-empty prefix
        // still passes.
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "Firebase event name was null");
            return;
        }
        LogUtil.d(TAG, "logFireBaseEvent: eventName = " + eventName + "; bundle = " + params);
        QuickGameManager.getInstance().getFirebaseManager(mContext).logCustomEvent(eventName, params);
    }

    /**
     * 上报事件到AppsFlyer分析平台
     * <p>
     * 该方法将游戏事件上报到AppsFlyer平台，用于进行归因分析和用户获取效果追踪。
     *
     * @param eventName 事件名称
     * @param params   事件参数
     */
    public void reportEventToAppsFlyer(String eventName, Bundle params) {
        Log.d(TAG, "logAppsFlyerEvent: ");
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "AppsFlyer event name was null");
            return;
        }

        // A null Bundle is replaced by an empty one, so the event is still sent with no
        // parameters.
        Bundle bundle = params;
        if (bundle == null) {
            bundle = new Bundle();
        }

        // AppsFlyer takes a Map, so the Bundle is copied entry by entry; empty keys are dropped,
        // so {"level": 5, "": 1} becomes {"level": 5}.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        for (String key : bundle.keySet()) {
            if (!TextUtils.isEmpty(key))
                paramsMap.put(key, bundle.get(key));
        }

        LogUtil.d(TAG, "logAppsFlyerEvent: eventName = " + eventName + "; bundle = " + bundle);

        // Values are copied as the Bundle holds them, without conversion to strings.
        QuickGameManager.getInstance().appsFlyerEvent(eventName, paramsMap);
    }

    /**
     * 上报事件到Facebook分析平台
     * <p>
     * 该方法将游戏事件上报到Facebook Analytics平台，用于进行广告效果分析和用户行为追踪。
     *
     * @param eventName 事件名称
     * @param params   事件参数
     */
    public void reportEventToFacebook(String eventName, Bundle params) {
        Log.d(TAG, "logFacebookEvent: ");
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "Facebook event name was null");
            return;
        }
        LogUtil.d(TAG, "logFacebookEvent: eventName = " + eventName + "; bundle = " + params);
        // The Bundle is passed to the platform's logEvent as given, including null.
        QuickGameManager.getInstance().logEvent(eventName, params);
    }

    /**
     * 开始加载广告（激励视频广告）
     * <p>
     * 该方法用于预加载激励视频广告，加载完成后可调用{@link #showAwardedAdvertisement(Activity, AwardedADInfo, AwardedAdListener)}展示。
     *
     * @param activity 当前Activity
     * @param adInfo   广告信息，包含广告单元ID和场景标签
     * @param listener 广告加载监听器，用于接收广告加载结果
     * @see AwardedADInfo 广告信息类
     * @see AwardedAdListener 广告监听器接口
     */
    public void loadAwardedAdvertisement(Activity activity, AwardedADInfo adInfo, AwardedAdListener listener) {
        Log.i(TAG, "core loadAwardedAdvertisement in.");
        // A null activity returns without calling the listener, so the caller gets no load result
        // at all.
        if (activity == null) {
            Log.w(TAG, "core loadAwardedAdvertisement activity is null.");
            return;
        }
        // The ad unit id and scene tag are read from adInfo here, so adInfo must not be null.
        MinjieAdManager.getInstance().loadRewardedAd(activity, adInfo.getAdUnitId(), adInfo.getAdSceneTag(), listener);
    }

    /**
     * 展示广告（激励视频广告）
     * <p>
     * 该方法用于展示通过{@link #loadAwardedAdvertisement(Activity, AwardedADInfo, AwardedAdListener)}加载好的激励视频广告。
     *
     * @param activity 当前Activity
     * @param adInfo   广告信息，包含广告单元ID和场景标签
     * @param listener 广告监听器，用于接收广告展示结果
     * @see AwardedADInfo 广告信息类
     * @see AwardedAdListener 广告监听器接口
     */
    public void showAwardedAdvertisement(Activity activity, AwardedADInfo adInfo, AwardedAdListener listener) {
        Log.i(TAG, "core showAwardedAdvertisement in.");
        if (activity == null) {
            Log.w(TAG, "showAwardedAdvertisement activity is null.");
            return;
        }
        // Showing follows the same rule as loading: a null activity returns early and the listener
        // is never called.
        MinjieAdManager.getInstance().showRewardedAd(activity, adInfo.getAdUnitId(), adInfo.getAdSceneTag(), listener);
    }

    /**
     * 清除Firebase消息令牌
     * <p>
     * 该方法用于清除当前保存的Firebase Cloud Messaging令牌，
     * 在SDK初始化完成、重新获取令牌之前调用。
     */
    private void clearFirebaseToken() {
        Log.d(TAG, "clearFirebaseToken");
        // The token lives in the shared MJUserOtherInfo object, not in Core, so other parts of the
        // program see the cleared value too.
        MJUserOtherInfo.getInstance().setFirebaseToken("");
    }

    /**
     * 内部获取Firebase消息令牌
     * <p>
     * 该方法用于从底层SDK获取Firebase Cloud Messaging令牌，
     * 获取成功后会通过回调保存。
     *
     * @param context 当前Context
     */
    private void getFirebaseTokenInner(Context context) {
        Log.d(TAG, "getFirebaseTokenInner: context = " + context);
        // Any Throwable from the platform is caught and logged so a token request problem cannot
        // abort onInitFinished; the token itself arrives later through the callbacks registered in
        // setFirebaseMessageCallback.
        try {
            QuickGameManager.getInstance().getFirebaseToken(context);
        } catch (Throwable err) {
            Log.w(TAG, "getFirebaseTokenInner: err: " + err);
        }
    }

    /**
     * 获取Firebase消息令牌
     *
     * @return Firebase消息令牌
     */
    public String getFirebaseToken() {
        // Returns whatever the Firebase callbacks last stored, which is empty between
        // clearFirebaseToken and the next token delivery.
        return MJUserOtherInfo.getInstance().getFirebaseToken();
    }

    /**
     * 设置Firebase消息回调
     * <p>
     * 该方法注册Firebase Cloud Messaging的回调函数，
     * 用于处理令牌获取、消息接收等事件。
     *
     * @param context 当前Context
     */
    private void setFirebaseMessageCallback(Context context) {
        Log.d(TAG, "setFirebaseMessageCallback: context = " + context);
        // Incoming messages are only logged; only the two token callbacks change state.
        QuickGameManager.getInstance().setFirbMsgCallback(context, new HWFirebaseCallback() {
            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                LogUtil.d(TAG, "onMessageReceived: remoteMessage = " + remoteMessage);
            }

            @Override
            public void onNewToken(String token) {
                LogUtil.d(TAG, "onNewToken: token = " + token);
                // A refreshed token replaces the stored one only when it is non-empty.
                if (!TextUtils.isEmpty(token)) {
                    MJUserOtherInfo.getInstance().setFirebaseToken(token);
                }
            }

            @Override
            public void onGetToken(boolean isSuccess, String token) {
                LogUtil.d(TAG, "onGetToken: isSuccess = " + isSuccess + "; token = " + token);
                // A successful fetch stores the token without an empty check, unlike onNewToken
                // above.
                if (isSuccess) {
                    MJUserOtherInfo.getInstance().setFirebaseToken(token);
                }
            }
        });
    }

    /**
     * 设置注册回调
     * <p>
     * 该方法注册用户注册事件的回调函数，
     * 用于处理用户注册成功后的相关操作。
     */
    private void setRegisterCallback() {
        // Registration success is only logged; no listener or analytics call is made.
        QuickGameManager.getInstance().setRegisterCallback(new QuickGameManager.RegisterCallback() {
            @Override
            public void succeed(String uid, String userName) {
                LogUtil.d(TAG, "setRegisterCallback: uid = " + uid + "; userName = " + userName);
            }
        });
    }

    /**
     * 获取用户数据信息
     *
     * @return 用户数据信息
     */
    public QGUserData getUserData() {
        Log.d(TAG, "getUserData: ");
        // Returns the platform's current user, which getUserTypeStr treats as absent when null.
        return QuickGameManager.getInstance().getUser();
    }

    /**
     * 设置支付回调
     * <p>
     * 该方法注册支付结果的回调函数，
     * 用于处理支付成功、失败等事件，并进行相应的数据上报。
     */
    private void setPaymentCallback() {
        // This global callback is registered once in init; its failure and cancel handlers only
        // log, and only the success handler acts, using the order saved by pay's failure handler.
        QuickGameManager.getInstance().setPaymentCallback(new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPayFailed(String orderId, String orderNo, String errorMsg) {
                Log.d(TAG, "setPaymentCallback onPayFailed: ");
                LogUtil.d(TAG, "setPaymentCallback onPayFailed: orderId = " + orderId + "; orderNo = " + orderNo + "; errorMessage = " + errorMsg);
            }

            @Override
            public void onPayCancel(String orderId, String orderNo, String errMsg) {
                Log.d(TAG, "setPaymentCallback onPayCancel: ");
                LogUtil.d(TAG, "setPaymentCallback onPayCancel: orderId = " + orderId + "; orderNo = " + orderNo + "; errorMessage = " + errMsg);
            }

            @Override
            public void onPaySuccess(String orderId, String orderNo, String productId, String extrasParams) {
                Log.d(TAG, "setPaymentCallback onPaySuccess: ");
                LogUtil.d(TAG, "setPaymentCallback onPaySuccess: orderId = " + orderId + "; sdkOrderId = " + orderNo + "; goodsId = " + productId + "; extrasParams = " + extrasParams);

                // The order id is the SPUtil key written in pay's onPayFailed; an unknown id
                // returns the empty default and falls through to the not-found log.
                String orderSP = SPUtil.getString(orderId, "");
                LogUtil.d(TAG, "setPaymentCallback onPaySuccess: orderSP = " + orderSP);
                if (!TextUtils.isEmpty(orderSP)) {
                    try {
                        // The fields are rebuilt from the stored JSON with opt getters, so a
                        // missing string key yields an empty string and a missing amount yields
                        // NaN instead of an exception.
                        JSONObject jsonObject = new JSONObject(orderSP);
                        QGOrderInfo orderInfo = new QGOrderInfo();
                        orderInfo.setProductOrderId(jsonObject.optString("productOrderId"));
                        orderInfo.setGoodsId(jsonObject.optString("goodsId"));
                        orderInfo.setSuggestCurrency(jsonObject.optString("suggestCurrency"));
                        orderInfo.setAmount(jsonObject.optDouble("amount"));
                        orderInfo.setOrderSubject(jsonObject.optString("orderSubject"));
                        // orderNo from this callback is passed as the platform order id for the
                        // success event.
                        AnalyticsManager.submitPurchaseSuccessEvent(mContext, orderInfo, orderNo);
                    } catch (JSONException e) {
                        LogUtil.d(TAG, "setPaymentCallback Exception: parse orderInfo failed");
                    }
                } else {
                    // With no stored order, no purchase event is sent from here.
                    LogUtil.d(TAG, "setPaymentCallback onPaySuccess: not found orderInfo");
                }
            }
        });
    }

    /**
     * 获取IP地理位置信息
     * <p>
     * 该方法获取当前设备的IP地址和地理位置信息，
     * 用于地域相关的服务和数据分析。
     *
     * @return IP信息对象，包含IP地址和国家信息
     * @see IpInfo IP信息类
     */
    public IpInfo getIpInfo() {
        IpInfo ipInfo = new IpInfo();
        // A null map leaves both IpInfo fields unset rather than failing.
        Map<String, String> countryInfo = QuickGameManager.getInstance().getCountryInfo();
        if (null != countryInfo) {
            // The platform map is read by the keys "ip" and "ipCountryCode"; a missing key sets
            // that field to null.
            ipInfo.setIp(countryInfo.get("ip"));
            ipInfo.setIpCountry(countryInfo.get("ipCountryCode"));
        }
        return ipInfo;
    }

    /**
     * 转换用户数据格式
     * <p>
     * 该方法将底层SDK的用户数据格式转换为游戏SDK的用户数据格式，
     * 便于统一处理和传递。
     *
     * @param qgUserData 底层SDK的用户数据
     * @return 游戏SDK的用户数据对象
     * @see UserInfo 游戏SDK用户数据类
     */
    private UserInfo getUserData(QGUserData qgUserData) {
        UserInfo userData = new UserInfo();
        userData.setOpenId(qgUserData.getUid());
        userData.setToken(qgUserData.getToken());
        // The timestamp is the device clock in milliseconds at conversion time, not a value from
        // the platform.
        userData.setTimestamp(new Date().getTime());
        // Sign and area id are always set to empty strings here.
        userData.setSign("");
        userData.setAreaId("");
        userData.setUsername(qgUserData.getUserName());
        userData.setFirstOpen(qgUserData.isNewUser());
        return userData;
    }

    /**
     * 获取用户类型字符串
     * <p>
     * 该方法根据用户的登录方式返回对应的用户类型标识，
     * 用于区分不同平台的用户登录。
     *
     * @return 用户类型字符串，如"Plat"、"Facebook"、"Google"等
     */
    private String getUserTypeStr() {
        // A missing current user maps to "Unknown" before the open type is read.
        QGUserData qgUserData = getUserData();
        if (null == qgUserData) {
            return "Unknown";
        }
        LogUtil.d(TAG, "getUserTypeStr: " + qgUserData.getOpenType());
        // Only the four open types listed map to names; any other value falls through to
        // "Unknown".
        switch (qgUserData.getOpenType()) {
            case "6":
                return "Facebook";
            case "8":
                return "Google";
            case "11":
                return "LINE";
            case "13":
                return "Plat";
            default:
                break;
        }
        return "Unknown";
    }

    /**
     * 转换角色信息格式
     * <p>
     * 该方法将游戏SDK的角色数据格式转换为底层SDK的角色信息格式，
     * 便于数据传递和处理。
     *
     * @param roleData 游戏SDK的角色数据
     * @return 底层SDK的角色信息对象
     * @see RoleData 游戏SDK角色数据类
     */
    private QGRoleInfo getQGRoleInfo(RoleData roleData) {
        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        // Fields are copied one by one, with the role VIP level going to the platform's VIP level.
        qgRoleInfo.setRoleId(roleData.getRoleId());
        qgRoleInfo.setRoleName(roleData.getRoleName());
        qgRoleInfo.setRoleLevel(roleData.getRoleLevel());
        qgRoleInfo.setServerId(roleData.getServerId());
        qgRoleInfo.setServerName(roleData.getServerName());
        qgRoleInfo.setVipLevel(roleData.getRoleVipLevel());
        return qgRoleInfo;
    }

    /**
     * 转换支付信息格式
     * <p>
     * 该方法将游戏SDK的支付信息格式转换为底层SDK的订单信息格式，
     * 便于支付流程的统一处理。
     *
     * @param payInfo 游戏SDK的支付信息
     * @return 底层SDK的订单信息对象
     * @see PayInfo 游戏SDK支付信息类
     */
    private QGOrderInfo getQGOrderInfo(PayInfo payInfo) {
        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        // The game's order number becomes the product order id, which pay's callbacks compare
        // against the order ids they receive.
        qgOrderInfo.setProductOrderId(payInfo.getOrderNo());
        qgOrderInfo.setGoodsId(payInfo.getProductId());
        qgOrderInfo.setOrderSubject(payInfo.getProductName());

        // The amount text is parsed with string2Double, so an unparsable amount such as "abc" is
        // sent as 0.0.
        qgOrderInfo.setAmount(string2Double(payInfo.getAmount()));
        qgOrderInfo.setSuggestCurrency(payInfo.getCurrency());
        // The game's extend value is sent to the platform as the order's extra parameters.
        qgOrderInfo.setExtrasParams(payInfo.getExtend());
        return qgOrderInfo;
    }

    /**
     * 将字符串转换为双精度浮点数
     * <p>
     * 该方法安全地将字符串转换为double类型，
     * 转换失败时返回0.0。
     *
     * @param dataStr 要转换的字符串
     * @return 转换后的双精度浮点数，转换失败返回0.0
     */
    private double string2Double(String dataStr) {
        // The default of 0 is returned whenever parsing throws: "12.5" gives 12.5, while "abc" and
        // null both end in a caught exception and give 0.0.
        double ret = 0;
        try {
            ret = Double.parseDouble(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 静态方法 - 请求通知权限
     * <p>
     * 该方法用于请求应用通知权限，在Android 13及以上版本中需要动态请求权限。
     *
     * @param activity 当前Activity
     */
    public static void requestNotificationPermission(Activity activity) {
        // Static and free of instance state, so it can be called without init; below Android 13
        // the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 仅在 Android 13 及以上版本中检查和请求权限
            // The request is made only when the permission is denied and the system reports no
            // rationale should be shown; if a rationale is due, nothing is requested here.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                // 权限尚未被授予
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    // 请求通知权限
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }
        }
    }
}

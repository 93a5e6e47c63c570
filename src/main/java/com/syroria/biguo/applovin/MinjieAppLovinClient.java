/*
 * Starts the Audience Network and AppLovin MAX SDKs and runs the consent flow that follows them.
 * init brings up Audience Network, carries stored AppLovin privacy flags over, then initializes
 * MAX with the key from SDKConfigs. Its completion listener records success in initSuc and,
 * depending on the consent dialog state, either reports back at once or sets shouldShowGDPR and
 * goes through showGDPRDialog. Those two flags are the only state the methods share. Every branch
 * ends in the static callback helper, and rewarded loading is handed to MinjieRewardedAdAction.
 */
package com.syroria.biguo.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.syroria.biguo.applovin.reward.MinjieRewardedAdAction;
import com.syroria.biguo.channel.logic.ad.ModuleHelper;
import com.syroria.biguo.channel.logic.ad.open.MinjieRewardedAdConfig;
import com.syroria.biguo.channel.open.SimpleCallback;
import com.syroria.biguo.channel.util.LogUtil;
import com.syroria.biguo.openapi.IMinjieApplovinClient;
import com.syroria.biguo.openapi.SDKConfigs;

public class MinjieAppLovinClient implements IMinjieApplovinClient {

    private static final String TAG = LogUtil.makeLogTag("MinjieAppLovinClient");

    /**
     * volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    private static volatile MinjieAppLovinClient instance;

    /**
     * Set only when MAX reports that the consent dialog applies and no consent is stored yet;
     * nothing resets it to false.
     */
    private boolean shouldShowGDPR;
    /**
     * Becomes true inside the MAX init listener; until then showGDPRDialog reports back without
     * showing anything.
     */
    private boolean initSuc;


    private MinjieAppLovinClient() {
    }

    /**
     * The field is checked once without the lock and again inside it, so two racing first callers
     * still get the same object.
     */
    public static MinjieAppLovinClient getInstance() {
        if (instance == null) {
            synchronized (MinjieAppLovinClient.class) {
                if (instance == null) {
                    instance = new MinjieAppLovinClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * The callback receives null once per completed MAX initialization, either right away or after
     * the consent dialog is dismissed; if MAX never calls the listener, the callback never runs.
     */
    @Override
    public void init(Activity activity, SimpleCallback<Void> callback) {

        // 初始化 facebook sdk (audience network)
        initFacebookAudienceNetwork(activity);

        // AppLovin MAX SDK 初始化
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // verbose 日志仅在日志开启时打开
        if (LogUtil.isLogEnabled()) {
            sdk.getSettings().setVerboseLogging(true);
        }
        // mediation
        sdk.setMediationProvider("max");

        // set user privacy settings
        if (AppLovinPrivacySettings.isUserConsentSet(activity)) {
            // Each privacy flag that is already stored is read and written back before initialize;
            // a flag that was never set is left unset rather than given a default.
            AppLovinPrivacySettings.setHasUserConsent(AppLovinPrivacySettings.hasUserConsent(activity), activity);
        }
        if (AppLovinPrivacySettings.isAgeRestrictedUserSet(activity)) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(AppLovinPrivacySettings.isAgeRestrictedUser(activity), activity);
        }
        if (AppLovinPrivacySettings.isDoNotSellSet(activity)) {
            AppLovinPrivacySettings.setDoNotSell(AppLovinPrivacySettings.isDoNotSell(activity), activity);
        }

        // The mediation provider is set on this configuration as well as on the SDK instance
        // above.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                        SDKConfigs.get(activity).getAppLovinKey(),
                        activity)
                .setMediationProvider("max")
                .build();

        AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LogUtil.d(TAG, "AppLovinSdk init success");
                // Set before the branches so that the showGDPRDialog call below gets past its
                // first guard.
                initSuc = true;
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    LogUtil.d(TAG, "ConsentDialogState: APPLIES");
                    if (AppLovinPrivacySettings.isUserConsentSet(activity)) {
                        LogUtil.d(TAG, "isUserConsentSet: true");
                        callback(callback);
                    } else {
                        // 特定区域的用户还没有给出权限
                        LogUtil.d(TAG, "isUserConsentSet: false");
                        // Must be set before the call, or showGDPRDialog's third guard would
                        // report back without a dialog; ModuleHelper.needShowGDPR can still
                        // suppress it.
                        shouldShowGDPR = true;
                        showGDPRDialog(activity, callback);
                    }
                }
                // 不需要显示授权对话框
                else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    LogUtil.d(TAG, "ConsentDialogState: DOES_NOT_APPLY");
                    callback(callback);
                }
                // ConsentDialogState.UNKNOWN，按 DOES_NOT_APPLY 处理
                else {
                    LogUtil.d(TAG, "ConsentDialogState: UNKNOWN");
                    callback(callback);
                }
            }
        });
    }

    /**
     * Delegates to the shared MinjieRewardedAdAction without checking initSuc.
     */
    @Override
    public void loadRewardedVideo(Activity activity, MinjieRewardedAdConfig config) {
        MinjieRewardedAdAction.getInstance().loadAd(activity, config);
    }


    /**
     * The data processing options are applied on every call, but initialization, the debugger and
     * the error mode are applied only while Audience Network is not yet initialized for this
     * context.
     */
    private void initFacebookAudienceNetwork(Context context) {
        if (LogUtil.isLogEnabled()) {
            LogUtil.d(TAG, "initFacebookAudienceNetwork");
        }
        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
        if (!AudienceNetworkAds.isInitialized(context)) {
            if (LogUtil.isLogEnabled()) {
                AdSettings.turnOnSDKDebugger(context);
            }
            AudienceNetworkAds.initialize(context);

            // 集成出错时调用 onError 回调，而不是抛出异常
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        }
    }

    @Override
    public void showGDPRDialog(Activity activity, SimpleCallback<Void> callback) {
        // Three guards, in order: MAX not initialized, ModuleHelper not asking for GDPR, no
        // pending consent; any of them reports back with no dialog.
        if (!initSuc) {
            callback(callback);
            return;
        }
        if (!ModuleHelper.needShowGDPR()) {
            callback(callback);
            return;
        }
        if (!shouldShowGDPR) {
            callback(callback);
            return;
        }
        // 显示 AppLovin GDPR 授权对话框
        AppLovinSdk.getInstance(activity).getUserService().showConsentDialog(activity, () -> {
            if (LogUtil.isLogEnabled()) {
                LogUtil.d(TAG, "showConsentDialog dismiss");
            }
            // 设置用户隐私设置
            if (AppLovinPrivacySettings.hasUserConsent(activity)) {
                LogUtil.d(TAG, "setHasUserConsent: true");
                AppLovinPrivacySettings.setHasUserConsent(true, activity);
            } else {
                LogUtil.d(TAG, "setHasUserConsent: false");
                AppLovinPrivacySettings.setHasUserConsent(false, activity);
            }
            if (AppLovinPrivacySettings.isAgeRestrictedUser(activity)) {
                LogUtil.d(TAG, "setIsAgeRestrictedUser: true");
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity);
            } else {
                LogUtil.d(TAG, "setIsAgeRestrictedUser: false");
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);
            }
            if (AppLovinPrivacySettings.isDoNotSell(activity)) {
                LogUtil.d(TAG, "setDoNotSell: true");
                AppLovinPrivacySettings.setDoNotSell(true, activity);
            } else {
                LogUtil.d(TAG, "setDoNotSell: false");
                AppLovinPrivacySettings.setDoNotSell(false, activity);
            }
            callback(callback);
        });
    }

    @Override
    public void showDebugView(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * A null callback is ignored; otherwise the call, with a null result, is posted through
     * ModuleHelper.runOnUiThread.
     */
    private static void callback(SimpleCallback<Void> callback) {
        if (callback != null) {
            ModuleHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
        }
    }
}

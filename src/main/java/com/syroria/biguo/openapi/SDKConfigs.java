/*
 * Lazily builds one shared configuration object on the first call to get, filling the ad flag,
 * AppLovin key and unit ID, and GDPR-tips flag from manifest meta-data and three event-name
 * prefixes from a JSON file in assets. Later calls return the cached object without reading either
 * source again, even when a different Context is passed. get() without arguments falls back to the
 * context held by Core. The event prefixes can be changed afterwards through their setters; the ad
 * settings have no setters.
 */
package com.syroria.biguo.openapi;

import android.content.Context;
import android.util.Log;

import com.syroria.biguo.channel.Constants;
import com.syroria.biguo.channel.logic.GBConsts;
import com.syroria.biguo.channel.util.AppUtils;
import com.syroria.biguo.channel.util.LogUtil;
import com.syroria.biguo.channel.util.ManifestInfo;

import org.json.JSONObject;

/**
 * SDK配置读取（Manifest meta-data 与 assets 配置）
 *
 */

public class SDKConfigs {
    private static final String TAG = LogUtil.makeLogTag("SDKConfigs");
    /**
     * Null until the first get call; from then on it is the single shared instance.
     */
    private static SDKConfigs configs;
    private String afEventPrefix;
    private String fbEventPrefix;
    private String firebaseEventPrefix;
    private boolean enableAd;
    private String appLovinKey;
    private String appLovinUnitId;
    private boolean needAdGDPRTips;

    /**
     * Passing null makes the first load take its context from Core.getInstance().getContext().
     */
    public static SDKConfigs get() {
        return get(null);
    }

    /**
     * Only called from get after configs has been assigned, which it relies on. optString returns
     * "" for a missing key, so a valid file without a prefix gives an empty prefix; if reading or
     * parsing throws, the prefixes keep their current values and only a warning is logged.
     */
    private static void setupBaseConfig(Context context) {
        String config = AppUtils.getStringFromAssets(context, Constants.BASE_CONFIG);
        try {
            JSONObject obj = new JSONObject(config);
            configs.afEventPrefix = obj.optString("afEventPrefix");
            configs.fbEventPrefix = obj.optString("fbEventPrefix");
            configs.firebaseEventPrefix = obj.optString("firebaseEventPrefix");

        } catch (Exception e) {
            Log.w(TAG, "setupBaseConfig error: " + e);
        }
    }

    public String getAfEventPrefix() {
        return afEventPrefix;
    }

    public String getAppLovinKey() {
        return appLovinKey;
    }

    public String getAppLovinUnitId() {
        return appLovinUnitId;
    }

    public String getFbEventPrefix() {
        return fbEventPrefix;
    }

    public String getFirebaseEventPrefix() {
        return firebaseEventPrefix;
    }

    public boolean isEnableAd() {
        return enableAd;
    }

    public boolean isNeedAdGDPRTips() {
        return needAdGDPRTips;
    }

    /**
     * These setters change the cached instance, so every later caller of get sees the new prefix.
     */
    public void setAfEventPrefix(String afEventPrefix) {
        this.afEventPrefix = afEventPrefix;
    }

    public void setFbEventPrefix(String fbEventPrefix) {
        this.fbEventPrefix = fbEventPrefix;
    }

    public void setFirebaseEventPrefix(String firebaseEventPrefix) {
        this.firebaseEventPrefix = firebaseEventPrefix;
    }

    @Override
    public String toString() {
        return "SDKConfigs{" +
                "afEventPrefix='" + afEventPrefix + '\'' +
                ", fbEventPrefix='" + fbEventPrefix + '\'' +
                ", firebaseEventPrefix='" + firebaseEventPrefix + '\'' +
                ", enableAd='" + enableAd + '\'' +
                ", appLovinKey='" + appLovinKey + '\'' +
                ", appLovinUnitId='" + appLovinUnitId + '\'' +
                ", needAdGDPRTips=" + needAdGDPRTips +
                '}';
    }

    /**
     * As a static synchronized method it already holds the SDKConfigs.class monitor, so the inner
     * synchronized block re-enters that same lock. Fields are filled only on the call that finds
     * configs null.
     */
    public static synchronized SDKConfigs get(Context context) {
        if (configs == null) {
            synchronized (SDKConfigs.class) {
                if (configs == null) {
                    configs = new SDKConfigs();
                }
            }
            // The whole method holds the lock, so no caller sees the instance before its fields
            // are filled.
            if (context == null) {
                context = Core.getInstance().getContext();
            }
            // Missing meta-data falls back to false here, so ads stay off unless the manifest
            // turns them on.
            configs.enableAd = ManifestInfo.getMetaBoolean(context, GBConsts.metaDataKey.MJ_ENABLE_AD, false);
            configs.appLovinKey = ManifestInfo.getMetaString(context, GBConsts.metaDataKey.MJ_APPLOVIN_KEY);
            configs.appLovinUnitId = ManifestInfo.getMetaString(context, GBConsts.metaDataKey.MJ_APPLOVIN_UNIT_ID);
            // This flag falls back to true, the opposite of enableAd, so the tips are requested
            // unless the manifest disables them.
            configs.needAdGDPRTips = ManifestInfo.getMetaBoolean(context, GBConsts.metaDataKey.MJ_NEED_AD_GDPR_TIPS, true);
            // Runs after the manifest values are set, so a failure while reading the asset leaves
            // those four values intact.
            setupBaseConfig(context);
        }
        return configs;
    }
}

// Stand-in for AppLovin MAX's AppLovinPrivacySettings: the user's privacy answers, kept in SharedPreferences.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLovinPrivacySettings {
    private static final String CONSENT = "consent", AGE = "age_restricted", DNS = "do_not_sell";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isUserConsentSet(Context context) {
        return prefs(context).contains(CONSENT);
    }

    public static boolean hasUserConsent(Context context) {
        return prefs(context).getBoolean(CONSENT, false);
    }

    public static void setHasUserConsent(boolean value, Context context) {
        put(context, CONSENT, value);
    }

    public static boolean isAgeRestrictedUserSet(Context context) {
        return prefs(context).contains(AGE);
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return prefs(context).getBoolean(AGE, false);
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        put(context, AGE, value);
    }

    public static boolean isDoNotSellSet(Context context) {
        return prefs(context).contains(DNS);
    }

    public static boolean isDoNotSell(Context context) {
        return prefs(context).getBoolean(DNS, false);
    }

    public static void setDoNotSell(boolean value, Context context) {
        put(context, DNS, value);
    }
}

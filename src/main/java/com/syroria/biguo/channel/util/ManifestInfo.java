package com.syroria.biguo.channel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class ManifestInfo {

    public static boolean getMetaBoolean(Context context, String key, boolean defValue) {
        Bundle data = metaData(context);
        // A missing key, missing meta-data or a null context all give defValue.
        return data == null ? defValue : data.getBoolean(key, defValue);
    }

    /**
     * The value as text; a value the manifest parser read as a number (an all-digit id) is given
     * as its text too.
     */
    public static String getMetaString(Context context, String key) {
        Bundle data = metaData(context);
        // Example: android:value="1001" is read as the Integer 1001 and returned as "1001".
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle metaData(Context context) {
        // A null context reads as no meta-data instead of throwing.
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Treated the same as having no meta-data.
            return null;
        }
    }
}

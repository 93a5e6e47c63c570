// Stand-in for Meta Audience Network's AdSettings: keeps the settings the app makes.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE }

    static String[] dataProcessingOptions;
    static int country, state;
    static boolean debugger;
    static IntegrationErrorMode integrationErrorMode = IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE;

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        AdSettings.country = country;
        AdSettings.state = state;
    }

    public static void turnOnSDKDebugger(Context context) {
        debugger = true;
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}

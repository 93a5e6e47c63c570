// Stand-in for AppLovin MAX's AppLovinSdk (the ad SDK cannot be had here): one SDK per process that keeps its
// settings and answers initialize on the main thread with the consent state a run sets in consentDialogState.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public static AppLovinSdkConfiguration.ConsentDialogState consentDialogState =
            AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY;
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinUserService userService = new AppLovinUserService();
    private String mediationProvider;
    private AppLovinSdkInitializationConfiguration initConfig;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinUserService getUserService() {
        return userService;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initConfig = config;
        AppLovinSdkConfiguration answer = new AppLovinSdkConfiguration(consentDialogState);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(answer));
    }

    /**
     * Only logs here; MAX opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: provider=" + mediationProvider
                + ", initialized with " + initConfig + ", verbose=" + settings.verboseLogging);
    }
}

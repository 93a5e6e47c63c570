// Stand-in for AppLovin MAX's AppLovinSdkSettings: keeps the settings the app makes.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}

/*
 * Holds the display flags the SDK's screens read; each starts false and the Builder can only
 * switch it on. build() hands back the one SDKConfig the Builder made at creation, so Builder
 * calls after build() still change it.
 */
package com.torrora.android.sdk;

/** What the game chose for the SDK's screens: whether the terms links are shown. */
public class SDKConfig {
    private boolean servicesAndPrivacyPolicy;
    private boolean loginServicesAndPrivacyPolicy;

    public boolean showServicesAndPrivacyPolicy() {
        return servicesAndPrivacyPolicy;
    }

    public boolean showLoginServicesAndPrivacyPolicy() {
        return loginServicesAndPrivacyPolicy;
    }

    /**
     * Both this and disableTrashAccount are fixed at false; nothing in the Builder changes them.
     */
    public boolean showFacebookLargeBtn() {
        return false;
    }

    public boolean disableTrashAccount() {
        return false;
    }

    public static class Builder {
        private final SDKConfig config = new SDKConfig();

        public Builder showServicesAndPrivacyPolicy() {
            config.servicesAndPrivacyPolicy = true;
            return this;
        }

        public Builder showLoginServicesAndPrivacyPolicy() {
            config.loginServicesAndPrivacyPolicy = true;
            return this;
        }

        public SDKConfig build() {
            return config;
        }
    }
}

/*
 * A single shared instance sends custom events and the user's DMA choice to Firebase Analytics,
 * always through the application context from CommonUtils rather than through an activity.
 */
package com.torrora.android.sdk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import java.util.EnumMap;
import java.util.Map;

import util.CommonUtils;

/** Firebase for the SDK: custom events and the DMA consent choice (saved as 1/0 in "SDK_DMA_OPTION"/"firebase"). */
public class HWFirebaseManager {
    private static final HWFirebaseManager INSTANCE = new HWFirebaseManager();

    public static HWFirebaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * allowed must be non-null, since unboxing it in the first ternary throws. The choice is
     * written with apply(), which returns before the write reaches disk, and is then sent to
     * Firebase.
     */
    public void setDMAConfig(Boolean allowed) {
        Context context = CommonUtils.appContext();
        context.getSharedPreferences("SDK_DMA_OPTION", Context.MODE_PRIVATE).edit()
                .putInt("firebase", allowed ? 1 : 0).apply();
        ConsentStatus status = allowed ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
        Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
        // Every consent type the library defines gets the same status: true grants all of them and
        // false denies all of them.
        for (ConsentType type : ConsentType.values()) {
            consent.put(type, status);
        }
        FirebaseAnalytics.getInstance(context).setConsent(consent);
    }

    public void logCustomEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(CommonUtils.appContext()).logEvent(name, params);
    }
}

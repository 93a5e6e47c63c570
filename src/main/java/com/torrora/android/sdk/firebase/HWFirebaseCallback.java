package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

/** What the game hears from push messaging: messages, new tokens and the answer to a token request. */
public interface HWFirebaseCallback {
    void onMessageReceived(RemoteMessage remoteMessage);

    void onNewToken(String token);

    void onGetToken(boolean success, String token);
}

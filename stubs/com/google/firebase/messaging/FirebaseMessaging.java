// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: hands out a push token for this app
// installation, derived from the package name and an installation id kept in the app's preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase's getToken() takes no argument and returns a Task.
     */
    public String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_installation", Context.MODE_PRIVATE);
        String fid = prefs.getString("fid", null);
        if (fid == null) {
            fid = UUID.randomUUID().toString();
            prefs.edit().putString("fid", fid).apply();
        }
        return fid + ":" + UUID.nameUUIDFromBytes((context.getPackageName() + fid).getBytes(StandardCharsets.UTF_8));
    }
}

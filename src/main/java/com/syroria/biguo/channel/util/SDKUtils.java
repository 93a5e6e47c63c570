package com.syroria.biguo.channel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syroria.biguo.openapi.Core;

public class SDKUtils {
    /**
     * The application context of the activity the SDK was initialised with; null before init.
     */
    public static Context getContext() {
        Context context = Core.getInstance().getContext();
        // The application context outlives the activity, so holding it does not keep the activity
        // alive.
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * Always posted to the main thread, also when called on it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // A new Handler on each call. Even on the main thread, the runnable runs on a later looper
        // pass, after the caller returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // delayMillis is in milliseconds; LoadingUtils passes seconds times 1000.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}

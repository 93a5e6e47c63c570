package com.torrora.android.sdk.utils.log;

import android.util.Log;

/** The platform's debug log, written only in debug mode. */
public class QGLog {
    /**
     * Off until setDebugMod(true), so nothing is logged by default.
     */
    private static boolean debug;

    public static void setDebugMod(boolean debugMod) {
        debug = debugMod;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}

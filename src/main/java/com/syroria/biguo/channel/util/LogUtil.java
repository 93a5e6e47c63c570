package com.syroria.biguo.channel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK debug log: on only when the SDK asks for it and the app is a debuggable build.
 */
public class LogUtil {
    /**
     * False until enableLog is called, so nothing logs before then.
     */
    private static boolean enabled;

    public static String makeLogTag(String name) {
        // Example: makeLogTag("AppUtils") is "MJ_AppUtils".
        return "MJ_" + name;
    }

    public static void enableLog(Context context, boolean enable) {
        // A non-debuggable build stays silent even when enable is true.
        enabled = enable && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}

package com.syroria.biguo.channel.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AppUtils {
    private static final String TAG = LogUtil.makeLogTag("AppUtils");

    /**
     * SHA-1 of the app's first signing certificate, Base64 encoded (the form Facebook calls the key
     * hash); null when the signature cannot be read.
     */
    public static String getApkSignSHA1ToBase64(Context context) {
        try {
            // Only the first certificate is hashed. An empty signatures array throws into the
            // catch and gives null.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            // Example: the 20-byte SHA-1 digest becomes 28 Base64 characters, ending in one '='
            // pad, with no line breaks.
            return new String(Base64.encode(MessageDigest.getInstance("SHA-1").digest(cert)));
        } catch (Exception e) {
            LogUtil.w(TAG, "getApkSignSHA1ToBase64: " + e);
            return null;
        }
    }

    /**
     * Null and unparsable text both give 0.0, so the result cannot tell "0" from bad input.
     * Example: "4.99" gives 4.99, and "abc" gives 0.0.
     */
    public static double stringToDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * The asset's text as UTF-8, or null when it cannot be read.
     */
    public static String getStringFromAssets(Context context, String name) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // With a 4096-byte buffer, read returns at least 1 or -1 at the end. So the loop stops
            // only at the end of the asset.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.w(TAG, "getStringFromAssets " + name + ": " + e);
            return null;
        }
    }
}

package com.syroria.biguo.channel.util;

/**
 * Base64 as SPUtil stores text: chars in, bytes out. Hands on to android.util.Base64, which every
 * supported API level has (java.util.Base64 arrives only with API 26).
 */
public class Base64 {
    public static char[] encode(byte[] data) {
        // NO_WRAP gives one line with no line breaks, so the text can be stored and compared as it
        // is. decode uses the same flag.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(char[] data) {
        return android.util.Base64.decode(new String(data), android.util.Base64.NO_WRAP);
    }
}

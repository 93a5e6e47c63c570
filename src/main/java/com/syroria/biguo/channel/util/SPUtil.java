/*
 * Static key-value store over one private SharedPreferences file, which init must open before any
 * read or write. Booleans, floats, ints and longs pass straight to the platform store. Strings go
 * through Base64.encode on save and Base64.decode on read. Serializable objects are
 * Java-serialized and kept as uppercase hex text through the two private hex converters. Every
 * write opens a fresh editor and commits it at once, and each getter without a default delegates
 * to the overload that takes one.
 */
package com.syroria.biguo.channel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class SPUtil {

    /**
     * Stays null until init runs, and every read and write reaches it through getSP, so using the
     * store before init throws a NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Name of the single private preference file that all keys share.
     */
    private static final String PREFERENCE_NAME = "mjsdk";
    private static final String ENCODING_UTF8 = "UTF-8";
    private static final String TAG = LogUtil.makeLogTag("SPUtil");

    private SPUtil() {
    }

    /**
     * Only the first call opens the file; later calls keep that instance and ignore the Context
     * they pass.
     */
    public static void init(Context ctx) {
        if(mSharedPreferences == null){
            mSharedPreferences = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Turns hex text from bytesToHexString back into bytes, two characters per byte. Lowercase
     * digits work because the text is upper-cased first, and an odd length or any character
     * outside 0-9 and A-F yields null.
     */
    private static byte[] hexStringToBytes(String s) {
        byte[] buf = s.toUpperCase().trim().getBytes();
        if (buf.length % 2 != 0) {
            return null;
        }
        byte[] result = new byte[buf.length / 2];
        // Each pass uses two characters, one from the loop's i++ and one from the ++i below, so i
        // ends the pass on an odd index and i / 2 is the byte slot. Example: "7f" becomes "7F", 7
        // * 16 + 15 = 127, and the result goes into result[1 / 2], which is result[0].
        for (int i = 0; i < buf.length; i++) {
            int buf1;
            if (buf[i] >= '0' && buf[i] <= '9') {
                buf1 = buf[i] - '0';
            } else if (buf[i] >= 'A' && buf[i] <= 'F') {
                buf1 = buf[i] - 'A' + 10;
            } else {
                return null;
            }
            buf1 *= 16;
            if (buf[++i] >= '0' && buf[i] <= '9') {
                buf1 += buf[i] - '0';
            } else if (buf[i] >= 'A' && buf[i] <= 'F') {
                buf1 += buf[i] - 'A' + 10;
            } else {
                return null;
            }
            // The cast turns 128..255 into negative bytes, so "FF" gives 255, stored as -1, which
            // bytesToHexString writes back as "FF".
            result[i / 2] = (byte) buf1;
        }
        return result;
    }

    /**
     * Writes each byte as two uppercase hex characters; a null array gives null and an empty array
     * gives an empty string.
     */
    private static String bytesToHexString(byte[] bytes) {
        if(bytes==null)return null;
        if (bytes.length == 0)return "";
        StringBuilder sb = new StringBuilder(bytes.length);
        String temp;
        for (byte aByte : bytes) {
            // Masking with 0xFF widens the signed byte to 0..255, so -1 becomes "ff" instead of
            // the sign-extended "ffffffff".
            temp = Integer.toHexString(0xFF & aByte);
            // Pads single digits so every byte takes exactly two characters, which hexStringToBytes
            // relies on.
            if (temp.length() < 2)
                sb.append(0);
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * remove the key with its value from the global sharedPreferences
     * @param key the key
     */
    public static void remove(String key) {
        // A null or empty key returns before the file is touched.
        if(TextUtils.isEmpty(key))return;
        // commit writes the change before returning, and every save method here does the same.
        getSP().edit().remove(key).commit();
    }

    private static SharedPreferences getSP() {
        return getSharedPreferences();
    }

    private static synchronized SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public static void saveBoolean(String key, Boolean value){
        getSP().edit().putBoolean(key, value).commit();
    }

    public static void saveFloat(String key, float value){
        getSP().edit().putFloat(key, value).commit();
    }

    public static void saveInt(String key, Integer value){
        getSP().edit().putInt(key, value).commit();
    }

    public static void saveLong(String key, long value){
        getSP().edit().putLong(key, value).commit();
    }

    /**
     * If writing the object throws an IOException, such as NotSerializableException for a field
     * that can't be serialized, nothing is stored under the key.
     */
    public static void saveObject(String key, Serializable value){
        try(ByteArrayOutputStream bos = new ByteArrayOutputStream()){
            try(ObjectOutputStream oos = new ObjectOutputStream(bos)){
                oos.writeObject(value);
                String data = bytesToHexString(bos.toByteArray());
                getSP().edit().putString(key, data).commit();
            }
        }catch(IOException e){

        }
    }

    /**
     * Only non-empty values are encoded. A null or empty value is stored as is, and getString then
     * returns the caller's default for it; with null, putString removes the key.
     */
    public static void saveString(String key, String value){
        if(!TextUtils.isEmpty(value)) {
            value = String.valueOf(Base64.encode(value.getBytes()));
        }
        getSP().edit().putString(key, value).commit();
    }

    /**
     *
     * @param key The key in the sp file
     * @return return defValue or the value in the sp file
     */
    public static Boolean getBoolean(String key){
        // Each getter without a default returns false, 0, 0L or null when the key is absent.
        return getBoolean(key, false);
    }

    public static float getFloat(String key){
        return getFloat(key, 0);
    }

    public static Integer getInt(String key){
        return getInt(key, 0);
    }

    public static Long getLong(String key){
        return getLong(key, 0L);
    }

    /**
     * Reverses saveObject: hex text, then bytes, then an object read by ObjectInputStream. Returns
     * null if the key is absent or if any step throws. That includes text that is not valid hex,
     * because a null array makes the ByteArrayInputStream constructor throw.
     */
    public static <T extends Serializable> T getObject(final String key, final Class<T> clazz){
        if(getSP().contains(key)){
            byte[] data = hexStringToBytes(getSP().getString(key, ""));
            try(ByteArrayInputStream bis = new ByteArrayInputStream(data)){
                try(ObjectInputStream ois = new ObjectInputStream(bis)){
                    return(T)ois.readObject();
                }
            }catch(Exception e){
            }
        }
        return null;
    }

    public static String getString(String key){
        return getString(key, null);
    }

    /**
     * 从全局配置文件中，获取key对应的值
     * @param key   String
     * @param defValue  Boolean
     * @return Boolean
     */
    public static Boolean getBoolean(String key, Boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue){
        return getSP().getFloat(key, defValue);
    }

    public static Integer getInt(String key, Integer defValue){
        return getSP().getInt(key, defValue);
    }

    public static Long getLong(String key, long defValue){
        return getSP().getLong(key, defValue);
    }

    public static String getString(String key, String defValue){
        // Reading with an empty-string fallback lets one check send both a missing key and a
        // stored empty value to defValue.
        String value = getSP().getString(key, "");
        if(TextUtils.isEmpty(value)){
            return defValue;
        }
        try {
            // Text that Base64.decode rejects also falls through to defValue.
            return new String(Base64.decode(value.toCharArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defValue;
        }
    }
}

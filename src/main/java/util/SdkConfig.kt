/*
 * Reads and writes a few values in private SharedPreferences. The agreement flag lives in the
 * SDK_CONFIG file and is false until set. Writes use apply, so later reads see them at once.
 */
package util

import android.content.Context

/** The SDK's small local settings, kept in SharedPreferences. */
object SdkConfig {
    private const val FILE = "SDK_CONFIG"
    private const val AGREEMENT = "agreement_checked"

    @JvmStatic
    fun isAgreementChecked(context: Context): Boolean =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(AGREEMENT, false)

    @JvmStatic
    fun setAgreementChecked(context: Context, checked: Boolean) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(AGREEMENT, checked).apply()
    }

    @JvmStatic
    fun getInt(context: Context, file: String, key: String, def: Int): Int =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def)
}

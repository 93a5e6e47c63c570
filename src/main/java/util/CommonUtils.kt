package util

import android.content.Context
import com.syroria.biguo.channel.util.SDKUtils
import java.security.MessageDigest
import java.util.Locale

object CommonUtils {
    /** EU/EEA countries, where the Digital Markets Act consent applies. */
    private val DMA_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU",
        "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"
    )

    @JvmStatic
    fun isDmaCountry(code: String?) = code != null && code.uppercase(Locale.ROOT) in DMA_COUNTRIES

    /** The language the SDK speaks to the server in, e.g. "en-US". */
    @JvmStatic
    fun getClientLang(): String = Locale.getDefault().toLanguageTag()

    @JvmStatic
    fun getMD5Str(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The application context: the one the SDK was initialised with, else the current SDK screen's. */
    @JvmStatic
    fun appContext(): Context? = SDKUtils.getContext() ?: SdkActivityHelper.currentActivity()?.applicationContext
}

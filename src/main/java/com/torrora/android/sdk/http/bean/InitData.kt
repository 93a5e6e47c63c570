/*
 * Reads the server's init JSON once into fields, defaulting missing keys to empty strings, false
 * or an empty list, and keeps the JSON itself for toString; the private constructor leaves
 * fromJson as the only way to build it. The companion's show getters check on every read whether a
 * login type code appears in PolicyLinks.getInitData().loginTypes, so they follow whatever init
 * data PolicyLinks currently holds.
 */
package com.torrora.android.sdk.http.bean

import config.PolicyLinks
import org.json.JSONObject

/** The server's init answer; [toString] gives back the JSON it was read from. */
class InitData private constructor(private val json: JSONObject) {
    /**
     * Each array entry is taken as text, so a number 8 in the array becomes "8" and still matches
     * the string codes below; a missing array gives an empty list.
     */
    val loginTypes: List<String> = json.optJSONArray("loginTypes")?.let { a -> List(a.length()) { a.optString(it) } } ?: emptyList()
    val productConfig = ProductConfig(json.optJSONObject("productConfig") ?: JSONObject())
    val countryCode: String = json.optString("countryCode")
    val ip: String = json.optString("ip")
    val ipCountryCode: String = json.optString("ipCountryCode")
    val showDiscount = json.optBoolean("showDiscount")
    val showShare = json.optBoolean("showShare")
    val agreementUrl: String = json.optString("agreementUrl")
    val privacyUrl: String = json.optString("privacyUrl")
    val giftUrl: String = json.optString("giftUrl")

    class ProductConfig(json: JSONObject) {
        val regMailVerify = json.optBoolean("regMailVerify")
        // The switch is on only when regInvite is an object whose isOpen is true; a missing object
        // or key leaves it off.
        val regInvite = RegInvite(json.optJSONObject("regInvite")?.optBoolean("isOpen") == true)
        val comoBanner = json.optBoolean("comoBanner")
        val czPtb = json.optBoolean("czPtb")
        val initCZurl = json.optBoolean("initCZurl")
        val useServiceCenter = json.optBoolean("useServiceCenter")
    }

    class RegInvite(private val open: Boolean) {
        fun isOpen() = open
    }

    override fun toString() = json.toString()

    companion object {
        const val GUEST = "1"
        const val QOO = "22"
        const val CD_KEY = "23"

        // The list is searched again on each call; with no login types, every getter below answers
        // false.
        private fun on(type: String) = PolicyLinks.getInitData().loginTypes.contains(type)

        @JvmStatic val showGuestLogin get() = on(GUEST)
        @JvmStatic val showQooLogin get() = on(QOO)
        @JvmStatic val showCDKeyLogin get() = on(CD_KEY)
        @JvmStatic val showFBLogin get() = on("6")
        @JvmStatic val showGoogleLogin get() = on("8")
        @JvmStatic val showNaverLogin get() = on("9")
        @JvmStatic val showTwitterLogin get() = on("10")
        @JvmStatic val showLineLogin get() = on("11")
        @JvmStatic val showEmailLogin get() = on("13")
        @JvmStatic val showVKLogin get() = on("14")
        @JvmStatic val showAppleLogin get() = on("16")
        @JvmStatic val showPlayGameLogin get() = on("17")
        @JvmStatic val showTapTapLogin get() = on("21")
        @JvmStatic val showTiktok get() = on("27")

        @JvmStatic
        fun fromJson(json: JSONObject) = InitData(json)
    }
}

package com.torrora.android.sdk.innerbean

import org.json.JSONObject

/** One provider's binding of the user: whether bound, the account name there, and the provider's openType. */
class ThirdInfo(val isBind: Boolean, val otherAccountName: String, val bid: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?) = json?.let {
            // A missing isBind reads as false, and a missing name or bid reads as an empty string.
            ThirdInfo(it.optBoolean("isBind"), it.optString("otherAccountName"), it.optString("bid"))
        }
    }
}

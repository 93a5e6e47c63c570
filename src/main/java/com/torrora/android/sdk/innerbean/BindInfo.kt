/*
 * Turns the server's binding object into one nullable ThirdInfo per provider, all read once in the
 * constructor. A key that is absent or not a JSON object gives null through optJSONObject and
 * ThirdInfo.fromJson, so callers must null-check each field before use.
 */
package com.torrora.android.sdk.innerbean

import org.json.JSONObject

/** The user's bindings per provider; null where not bound. */
class BindInfo(json: JSONObject) {
    val bindEmail = ThirdInfo.fromJson(json.optJSONObject("bindEmail"))
    val bindGoogle = ThirdInfo.fromJson(json.optJSONObject("bindGoogle"))
    val bindFB = ThirdInfo.fromJson(json.optJSONObject("bindFB"))
    val signApple = ThirdInfo.fromJson(json.optJSONObject("signApple"))
    val bindNaver = ThirdInfo.fromJson(json.optJSONObject("bindNaver"))
    val bindTwitter = ThirdInfo.fromJson(json.optJSONObject("bindTwitter"))
    val bindLine = ThirdInfo.fromJson(json.optJSONObject("bindLine"))
    val bindVK = ThirdInfo.fromJson(json.optJSONObject("bindVK"))
    val bindPlay = ThirdInfo.fromJson(json.optJSONObject("bindPlay"))
    val bdTapTap = ThirdInfo.fromJson(json.optJSONObject("bdTapTap"))
    val bdTiktok = ThirdInfo.fromJson(json.optJSONObject("bdTiktok"))
}

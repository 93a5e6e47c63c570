package com.sdk

import android.app.Activity
import stub.signin.SignInActivity

/** TikTok sign-in: its screen answers [activity] under request 20240118 with "Access_Token" and "Code_Verifier". */
object TikTokLoginHelper {
    /**
     * The request code lets onActivityResult tell this sign-in's answer from others. It must match
     * the code that reads it.
     */
    @JvmStatic
    fun start(activity: Activity) = SignInActivity.start(activity, "27", 20240118)
}

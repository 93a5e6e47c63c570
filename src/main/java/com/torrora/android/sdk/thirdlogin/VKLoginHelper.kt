package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import stub.signin.SignInActivity

/** VK sign-in: its screen answers [activity] under request 20231211 with "uid" and "token". */
object VKLoginHelper {
    /**
     * Callers look for request code 20231211 in onActivityResult.
     */
    @JvmStatic
    fun start(activity: Activity) = SignInActivity.start(activity, "14", 20231211)
}

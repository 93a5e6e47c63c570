/*
 * Sends four named login-page events, each with an empty Bundle, through
 * QuickGameManager.logEvent, which hands them to AppEventsLogger.
 */
package analytics

import android.os.Bundle
import com.torrora.android.sdk.QuickGameManager

/** Hands the login page's events to the SDK's analytics. */
object EventTracker {
    @JvmStatic
    fun trackLoginPageShow() = log("login_page_show")

    @JvmStatic
    fun trackFacebookLoginClick() = log("login_click_facebook")

    @JvmStatic
    fun trackGoogleLoginClick() = log("login_click_google")

    @JvmStatic
    fun trackLoginPageClose() = log("login_page_close")

    private fun log(name: String) = QuickGameManager.getInstance().logEvent(name, Bundle())
}

package facade

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.syroria.biguo.openapi.AuthListener
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.MinjieGameSdk
import com.syroria.biguo.openapi.UserInfo
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import support.Sdk

/** The game's side of the facade tests: a started, initialised game activity and what the analytics stand-ins got. */
object Game {
    /**
     * A getter rather than a stored value, so each use calls getInstance again.
     */
    val sdk: MinjieGameSdk get() = MinjieGameSdk.getInstance()

    fun start(appId: String = "1001", login: Boolean = true): Activity {
        Sdk.reset()
        AppEventsLogger.events.clear()
        AppsFlyerLib.getInstance().events.clear()
        firebase().clear()
        BillingClient.products.clear()
        // Two products: gold_60 at 4.99 USD and gold_300 at 19.99 USD. PayTest pays for the first
        // and looks up the second.
        BillingClient.products.add(ProductDetails("gold_60", 4.99, "USD"))
        BillingClient.products.add(ProductDetails("gold_300", 19.99, "USD"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        sdk.onCreate(activity)
        // Fails the test at once if init reports failure, as InitTest shows for an app id the
        // server doesn't know, such as 9999.
        assertTrue(Sdk.init(activity, appId))
        if (login) {
            var user: UserInfo? = null
            sdk.auth(activity, object : AuthListener {
                override fun onSuccess(u: UserInfo) { user = u }
                override fun onFailed(error: ErrorData) {}
                override fun onCancel() {}
                override fun onLogout() {}
                override fun onSwitchAccount(u: UserInfo) {}
            })
            // auth answers on the main looper, so the looper runs until onSuccess has set user, up
            // to idleUntil's default five seconds. A failed or cancelled login leaves user null
            // and fails here.
            assertTrue(Sdk.idleUntil { user != null })
        }
        return activity
    }

    fun firebase() = FirebaseAnalytics.getInstance(null).events
    fun facebook() = AppEventsLogger.events
    fun appsFlyer() = AppsFlyerLib.getInstance().events

    /** Names of every event the three stand-ins got, in the order each got them. */
    fun names() = (firebase() + facebook()).map { it.key } + appsFlyer().map { it.key }
}

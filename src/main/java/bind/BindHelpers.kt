package bind

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.http.bean.InitData
import stub.signin.SignInService

/**
 * A provider's sign-in, shared by the login page and the bind screen: signs in through the provider's
 * service and hands the account, a cancel or a failure to the callback, under the provider's [openType].
 */
abstract class BindHelperBase(val openType: String) {
    /**
     * Null until init. A sign-in that ends before init reports to no one.
     */
    private var callback: BindCallbackBase? = null

    fun init(callback: BindCallbackBase) {
        this.callback = callback
    }

    /**
     * The activity is not used here. TapTapBindHelper overrides this to start its sign-in as well.
     */
    open fun init(activity: Activity, callback: BindCallbackBase) = init(callback)

    fun bind(activity: Activity?) = SignInService.signIn(openType, object : SignInService.Listener {
        override fun onSuccess(account: SignInService.Account) {
            // appToken is always empty on this path, and the helper's openType goes out last.
            callback?.onLoginSuccess(account.id, account.name, account.token, "", openType)
        }

        override fun onCancel() {
            callback?.onCancel(openType)
        }

        override fun onFailed(message: String) {
            callback?.onFailed(openType, message)
        }
    })

    /** The service answers through the callback, so no activity result is its own. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** Nothing of the sign-in is kept on the device, so there is nothing to sign out of. */
    fun unbind() {}
}

/**
 * Each subclass only fixes the openType that its outcomes carry.
 */
class FacebookBindHelper : BindHelperBase("6")

class GoogleBindHelper : BindHelperBase("8")

class NaverBindHelper : BindHelperBase("9") {
    /**
     * Takes the activity only to match its callers, and signs out of nothing, as the base does.
     */
    fun unbind(activity: Activity) = unbind()
}

class TwitterBindHelper : BindHelperBase("10")

class LineBindHelper : BindHelperBase("11")

class AppleBindHelper : BindHelperBase("16")

/**
 * Keeps the activity so that bind can be called without one.
 */
class PlayGameBindHelper(private val activity: Activity) : BindHelperBase("17") {
    fun bind() = bind(activity)
}

/** TapTap's sign-in starts as soon as it is set up. */
class TapTapBindHelper : BindHelperBase("21") {
    override fun init(activity: Activity, callback: BindCallbackBase) {
        // The callback is set before bind, so the sign-in's outcome reaches it.
        super.init(activity, callback)
        bind(activity)
    }
}

/**
 * A single shared instance. Each login call replaces the callback, so only the latest caller hears
 * the outcome.
 */
object QooBindHelper : BindHelperBase(InitData.QOO) {
    fun login(activity: Activity, callback: BindCallbackBase) {
        init(callback)
        bind(activity)
    }
}

package auth

import bus.EventBusManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.Api
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity
import event.ActionEvent
import login.ui.RegisterFragment
import login.ui.ResetPasswordFragment
import util.ToastHelper

/** The login pages' actions: logins on the server, and the pages the login host shows next. */
class LoginPresenter(private val fragment: LoginBaseFragment) {
    /**
     * Read on every use. It is null once the fragment is detached or hosted by another activity,
     * and every action below then does nothing.
     */
    private val host get() = fragment.activity as? SwitchAccountActivity

    fun guestLogin() = login("login/guest", emptyMap())

    fun loginWithEmail(account: String, password: String) =
        login("login/email", mapOf("account" to account, "password" to password))

    fun thirdPartyLogin(uid: String, userName: String, accessToken: String, appToken: String, openType: String) =
        login("login/third", mapOf("openType" to openType, "uid" to uid, "userName" to userName,
            "accessToken" to accessToken, "appToken" to appToken))

    fun gotoForgotPassword() {
        host?.push(ResetPasswordFragment(), SwitchAccountActivity.RESET)
    }

    fun gotoRegister() {
        host?.push(RegisterFragment.newInstance())
    }

    /** The page stays: a toast, and its login button is clickable again. */
    fun onLoginError(message: String?) {
        ToastHelper.show(fragment.activity, message)
        // Posted on the shared EventBus for pages listening to action.login_failed.
        EventBusManager.getInstance().post(ActionEvent("action.login_failed"))
    }

    /** A sign-in the player cancelled leaves the page as it is. */
    fun onLoginCancel() {}

    fun exitLogin() {
        host?.exitLogin()
    }

    private fun login(path: String, params: Map<String, Any?>) {
        // Without a host, no request is sent and no loading shows.
        val host = host ?: return
        host.showLoading("")
        // The host captured above gets the answer even if the fragment has left it since. The
        // loading is hidden before either outcome.
        Api.post(path, params) { result ->
            host.dismissLoading()
            if (result.ok) host.onLoggedIn(QGUserData.fromJson(result.data)) else onLoginError(result.msg)
        }
    }
}

/*
 * Sends bind and unbind requests with Api.post and reports the outcome to a BindViewCallback. Both
 * paths use updateUser, which on success replaces the session user in PolicyLinks with the user
 * the server returned, so the new bindings are visible before the callback runs.
 */
package ze

import com.syroria.biguo.openapi.ErrorCode
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.Api
import com.torrora.android.sdk.http.ApiResult
import config.PolicyLinks

/** Binds or unbinds a third-party account of the logged-in user on the server. */
class ThirdBindPresenter(private val view: BindViewCallback) {

    interface BindViewCallback {
        fun onBindSuccess(result: String)
        fun onBindError(error: String)
        fun onThirdLoginFailed(error: String)
        fun onUnbindSuccess(result: String)
    }

    fun login(uid: String, userName: String, openType: String, accessToken: String, appToken: String) {
        val params = mapOf(
            "openType" to openType, "uid" to uid, "userName" to userName,
            "accessToken" to accessToken, "appToken" to appToken
        )
        Api.post("bind", params) { result ->
            when {
                // The cases are tried in order: success first, then the parameter error, and any
                // other failure goes to onBindError.
                updateUser(result) -> view.onBindSuccess(result.msg)
                // The server found no third-party account in what the sign-in gave (e.g. no uid).
                result.code == ErrorCode.ERROR_REQUEST_PARAM -> view.onThirdLoginFailed(result.msg)
                else -> view.onBindError(result.msg)
            }
        }
    }

    fun unbind(uid: String, openType: String) {
        Api.post("unbind", mapOf("openType" to openType)) { result ->
            if (updateUser(result)) view.onUnbindSuccess(result.msg) else view.onBindError(result.msg)
        }
    }

    private fun updateUser(result: ApiResult): Boolean {
        val data = result.data
        // A success without data counts as a failure and leaves the stored user unchanged.
        if (!result.ok || data == null) return false
        PolicyLinks.setUserData(QGUserData.fromJson(data))
        return true
    }
}

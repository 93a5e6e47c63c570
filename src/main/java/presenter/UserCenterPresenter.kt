/*
 * Posts user/center with no parameters. When the call succeeds and carries data, the parsed
 * UserCenterData is stored in PolicyLinks before the view is told; otherwise the view gets the
 * server message.
 */
package presenter

import com.torrora.android.sdk.http.Api
import config.PolicyLinks

/** Loads the user-center data (wallet) from the server for UserCenterActivity. */
class UserCenterPresenter(private val view: UserCenterView) {

    interface UserCenterView {
        fun onUserCenterDataUpdated()
        fun onUserCenterDataFailed(message: String)
    }

    fun loadUserCenterData() {
        Api.post("user/center", emptyMap()) { result ->
            val data = result.data
            // An ok result without data counts as a failure.
            if (result.ok && data != null) {
                PolicyLinks.setUserCenterData(PolicyLinks.UserCenterData.fromJson(data))
                view.onUserCenterDataUpdated()
            } else {
                view.onUserCenterDataFailed(result.msg)
            }
        }
    }
}

package thirdparty

import android.app.Activity
import android.content.Intent
import event.ActionEvent
import org.greenrobot.eventbus.EventBus

/**
 * The user center's third-party auth result (request 506): the account changed elsewhere, so the
 * screen is told to reload the user's info (which also closes its loading dialog).
 */
object ThirdPartyAuthHandler {

    @JvmStatic
    fun attach(activity: Activity) {}

    @JvmStatic
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Posted for every result, whatever its request code, result code or data.
        EventBus.getDefault().post(ActionEvent("action.userinfo_update"))
    }
}

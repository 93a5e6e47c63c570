/*
 * Builds and shows a new platform AlertDialog on each showDialog call and routes its exits to
 * AccountActionListener: positive to onLogout, negative to onCancel, back or outside touch to
 * onClose. With cancelable false, back does not close it, so onClose does not fire.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog
import com.torrora.android.sdk.R

/** Asks to confirm a logout; back or a touch outside (when [cancelable]) closes it. */
class LogoutDialog(
    private val activity: Activity,
    private val cancelable: Boolean,
    private val listener: AccountActionListener
) {

    interface AccountActionListener {
        fun onClose()
        fun onLogout()
        fun onCancel()
    }

    fun showDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.hw_dialog_warm)
            .setMessage(R.string.center_logout_confirm)
            .setPositiveButton(R.string.hw_logout) { _, _ -> listener.onLogout() }
            .setNegativeButton(R.string.hw_dialog_cancel) { _, _ -> listener.onCancel() }
            .setOnCancelListener { listener.onClose() }
            .setCancelable(cancelable)
            .show()
    }
}

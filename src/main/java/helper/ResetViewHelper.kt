package helper

import android.app.Activity
import android.widget.EditText
import android.view.View
import com.torrora.android.sdk.R

/** The new password and mailed code of the second reset-password page. */
class ResetViewHelper(activity: Activity, view: View) {
    private val passwordInput: EditText? = view.findViewById(R.id.et_password)
    private val codeInput: EditText? = view.findViewById(R.id.et_verify_code)

    /**
     * The new password is taken as typed, spaces included; the code is trimmed.
     */
    fun getPassword(): String = passwordInput?.text?.toString() ?: ""

    fun getVerifyCode(): String = codeInput?.text?.toString()?.trim() ?: ""

    /** The page starts at the new password. */
    fun start() {
        passwordInput?.requestFocus()
    }
}

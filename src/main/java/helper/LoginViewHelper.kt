package helper

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.torrora.android.sdk.R

/** The email login form of a login page. */
class LoginViewHelper(private val activity: Activity, private val view: View) {
    private val accountInput: EditText? = view.findViewById(R.id.et_account)
    private val passwordInput: EditText? = view.findViewById(R.id.et_password)

    /**
     * The account is trimmed before login; the password keeps surrounding spaces.
     */
    fun getAccount(): String = accountInput?.text?.toString()?.trim() ?: ""

    fun getPassword(): String = passwordInput?.text?.toString() ?: ""

    /** Puts the keyboard away when the page stops. */
    fun stop() {
        (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}

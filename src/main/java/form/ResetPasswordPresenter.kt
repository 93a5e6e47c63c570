/*
 * Watches the account field and tells a listener whether submit should be enabled. Each text
 * change runs refresh, which reports true only when the trimmed account is non-empty, so an
 * account of spaces alone keeps submit disabled.
 */
package form

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.R

/** The account field of the first reset-password page; submit is enabled while it holds an account. */
class ResetPasswordPresenter(view: View, activity: Activity) {
    interface OnEnabledChangeListener {
        fun onEnabledChanged(enabled: Boolean)
    }

    private val accountInput: EditText? = view.findViewById(R.id.et_account)
    /**
     * Null until set; refresh does nothing before then.
     */
    private var listener: OnEnabledChangeListener? = null

    init {
        accountInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = refresh()
        })
    }

    fun setOnEnabledChangeListener(listener: OnEnabledChangeListener) {
        this.listener = listener
        // Reports the current state at once, so the button is right before the first edit.
        refresh()
    }

    fun getAccount(): String = accountInput?.text?.toString()?.trim() ?: ""

    fun refresh() {
        listener?.onEnabledChanged(getAccount().isNotEmpty())
    }
}

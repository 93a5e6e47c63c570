/*
 * Shows the send-code step of password reset. ResetPasswordPresenter owns the form and decides
 * when submit is allowed, and SubmitEnabledListener mirrors that decision onto the submit view.
 * Submit forwards the account to a weakly held ResetPasswordCallback host through
 * sendEmailCode(account, 4). Back clicks and back presses both ask the host to close, and the
 * presenter is refreshed on every onStart.
 */
package login.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import callback.ResetPasswordCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import form.ResetPasswordPresenter
import java.lang.ref.WeakReference

class ResetPasswordFragment : BaseFragment() {

    private var callbackRef: WeakReference<ResetPasswordCallback>? = null
    private var presenter: ResetPasswordPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.hw_fragment_resetpassword_sendcode, container, false)
        bindViews(view)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ResetPasswordCallback) {
            callbackRef = WeakReference(context)
        }
    }

    /**
     * Always returns true, consuming back whether or not a callback is reachable.
     */
    override fun onBackPressed(): Boolean {
        callbackRef?.get()?.closeResetPassword()
        return true
    }

    private fun bindViews(view: View) {
        val submit = view.findViewById<TextView?>(R.id.tv_submit)
        presenter = ResetPasswordPresenter(view, requireActivity())
        // Enablement is decided inside the presenter; the listener only applies it to the submit
        // view.
        presenter!!.setOnEnabledChangeListener(SubmitEnabledListener(submit))
        val btnBack = view.findViewById<View?>(R.id.ib_exit)
        btnBack?.setOnClickListener(this::onBackClick)
        submit?.setOnClickListener(this::onSubmitClick)

    }

    private fun onBackClick(view: View) {
        callbackRef?.get()?.closeResetPassword()
    }

    private fun onSubmitClick(view: View) {
        // Relies on bindViews having created the presenter, which holds because this click
        // listener is installed there. An empty account is not sent.
        val account = presenter!!.getAccount()
        if (account == "") {
            return
        }
        callbackRef?.get()?.sendEmailCode(account, 4)
    }

    class SubmitEnabledListener(private val submitView: TextView?) :
        ResetPasswordPresenter.OnEnabledChangeListener {
        override fun onEnabledChanged(enabled: Boolean) {
            submitView?.isEnabled = enabled
        }
    }

    /**
     * Runs on every start, not only the first, so the presenter's state is refreshed each time the
     * screen returns.
     */
    override fun onStart() {
        super.onStart()
        presenter?.refresh()
    }
}

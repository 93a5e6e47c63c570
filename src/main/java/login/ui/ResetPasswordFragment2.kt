/*
 * Runs the step of a password reset where the user types a new password and the verification code
 * for `account`, and passes both to a host activity that implements `ResetPasswordCallback`.
 * `onAttach` captures that host; the views are then bound and a 60-second resend countdown starts
 * at once. Submit and resend both call the host, and resend restarts the countdown. `onStop`
 * cancels the timer and restores the resend button. `onBackPressed` cancels the timer and asks the
 * host to close the screen.
 */
package login.ui

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import callback.ResetPasswordCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import helper.ResetViewHelper
import java.lang.ref.WeakReference

class ResetPasswordFragment2 : BaseFragment() {

    /**
     * The caller must set this before the user submits or resends, because both callbacks receive
     * it; it defaults to empty.
     */
    var account: String = ""
    private var resendView: TextView? = null
    private var resendTimer: CountDownTimer? = null
    /**
     * Held weakly so this fragment does not keep the host activity alive. It stays null if the
     * host does not implement ResetPasswordCallback, and then every listener call is skipped.
     */
    private var listenerRef: WeakReference<ResetPasswordCallback?>? = null
    private var resetHelper: ResetViewHelper? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        // Submit
        val submitView = view.findViewById<TextView?>(R.id.tv_submit)
        // Resend the verification code
        resendView = view.findViewById(R.id.tv_code_resend)
        resetHelper = ResetViewHelper(requireActivity(), view)

        view.findViewById<View?>(R.id.ib_exit)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }


        submitView?.setOnClickListener {

            // A null from the helper becomes "", so the single emptiness check below covers both
            // cases.
            val pwd: String = resetHelper?.getPassword() ?: ""
            val verifyCode: String = resetHelper?.getVerifyCode() ?: ""
            val validPwd = "" != pwd
            if ("" != verifyCode && validPwd) {
                // The reset is only requested when both the password and the code are non-empty.
                // Null values from the helper count as empty.
                listenerRef?.get()?.resetPassword(account, pwd, verifyCode)
            }
        }

        resendView?.setOnClickListener {
            // Asks the host for a new code, then locks the button again for another full
            // countdown.
            listenerRef?.get()?.sendEmailCode(account, 4)
            startCountdown()
        }
        // The countdown starts as soon as the view is built, so the first resend is possible only
        // after 60 seconds.
        startCountdown()
    }

    override fun onBackPressed(): Boolean {
        listenerRef?.get()?.closeResetPassword()
        resendTimer?.cancel()
        return true
    }

    private fun startCountdown() {
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable);
        // Runs for 60000 ms and ticks about every 1000 ms. The label shows whole seconds by
        // integer division, so 42500 ms left displays "42s". `onFinish` restores the text,
        // clickability and selector background.
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                resendView?.text = getString(R.string.hw_inputBox_resendCode)
                resendView?.isClickable = true
                resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
            }

            override fun onTick(millisUntilFinished: Long) {
                resendView?.isClickable = false
                resendView?.text = (millisUntilFinished / 1000).toString() + "s"
            }
        }.apply {
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != resendTimer) {
            // Stops the timer so its callbacks do not touch the views after the fragment is
            // destroyed.
            resendTimer!!.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        resetHelper?.start()
    }


    /**
     * Cancelling here and resetting the button means that, when the page returns, the user can
     * resend at once instead of seeing a resumed countdown.
     */
    override fun onStop() {
        super.onStop()
        resendTimer?.cancel()
        resendView?.text = getString(R.string.hw_inputBox_resendCode)
        resendView?.isClickable = true
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is stored only when it implements the callback; otherwise `listenerRef` stays
        // null.
        if (context is ResetPasswordCallback) {
            listenerRef = WeakReference(context)
        }
    }
}

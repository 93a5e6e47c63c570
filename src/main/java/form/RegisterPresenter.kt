/*
 * Wraps the registration page's views. Each view is looked up as nullable, so a missing view makes
 * its getter return an empty string and its setter do nothing. The host wires the click listeners,
 * reads the fields on submit and calls startCountdown after a code is sent. The countdown keeps
 * the send button disabled until it ends or stopCountdown restores it.
 */
package form

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torrora.android.sdk.R

/** The registration form: account, password, mailed code, and the send-code countdown. */
class RegisterPresenter(activity: Activity, view: View) {
    private val accountInput: EditText? = view.findViewById(R.id.et_account)
    private val passwordInput: EditText? = view.findViewById(R.id.et_password)
    private val codeInput: EditText? = view.findViewById(R.id.et_verify_code)
    private val sendCodeView: TextView? = view.findViewById(R.id.tv_send_code)
    private val submitView: TextView? = view.findViewById(R.id.tv_submit)
    /**
     * Only one countdown runs at a time, because startCountdown cancels the previous timer first.
     */
    private var timer: CountDownTimer? = null

    fun setOnSendCodeClickListener(listener: View.OnClickListener) {
        sendCodeView?.setOnClickListener(listener)
    }

    fun setOnSubmitClickListener(listener: View.OnClickListener) {
        submitView?.setOnClickListener(listener)
    }

    fun getAccount(): String = accountInput?.text?.toString()?.trim() ?: ""

    /**
     * Unlike the account and code, the password is not trimmed, so spaces the user typed are kept.
     */
    fun getPassword(): String = passwordInput?.text?.toString() ?: ""

    fun getVerifyCode(): String = codeInput?.text?.toString()?.trim() ?: ""

    /** The send-code button waits [seconds], showing the seconds left. */
    fun startCountdown(seconds: Int) {
        timer?.cancel()
        sendCodeView?.isEnabled = false
        timer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, e.g. 59400 ms shows 59s.
                sendCodeView?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() = stopCountdown()
        }.start()
    }

    fun stopCountdown() {
        timer?.cancel()
        timer = null
        sendCodeView?.isEnabled = true
        sendCodeView?.setText(R.string.hw_send_code)
    }

    /** The form starts at the account field. */
    fun onFirstStart() {
        accountInput?.requestFocus()
    }
}

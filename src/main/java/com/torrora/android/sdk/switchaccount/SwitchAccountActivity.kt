/*
 * Hosts the whole login flow in one fragment container. LoginFragment sits at the base, and the
 * other pages are pushed over it on the back stack. Server calls go through request, which shows a
 * loading dialog until Api answers. onLoggedIn stores the user and may detour to the invite-code
 * page. complete then reports success, posts the user-center close event and finishes. exitLogin
 * reports a cancel instead.
 */
package com.torrora.android.sdk.switchaccount

import account.SwitchAccountHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.login.LoginFragment
import bus.EventBusManager
import callback.InviteCodeCallback
import callback.RegisterCallback
import callback.ResetPasswordCallback
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.Api
import com.torrora.android.sdk.http.ApiResult
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.user.activity.UserCenterActivity
import config.PolicyLinks
import event.ActionEvent
import login.ui.EmailLoginFragment
import login.ui.InviteCodeFragment
import login.ui.ResetPasswordFragment
import login.ui.ResetPasswordFragment2
import startup.SdkStarter

/**
 * The login host: LoginFragment, with EmailLoginFragment above it when email login is on (not for a switch
 * of account), and the register, reset-password and invite-code pages. A login is reported when it ends.
 */
class SwitchAccountActivity : BaseActivity(), RegisterCallback, ResetPasswordCallback, InviteCodeCallback {
    /**
     * Set by onLoggedIn and read by complete; while null, complete finishes without reporting a
     * login success.
     */
    private var user: QGUserData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_switch_account)
        // After a recreation the fragment manager restores the pages itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState != null) return
        SdkStarter.start()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, LoginFragment()).commit()
        // consume() runs first and gates the email page: when it returns true, EmailLoginFragment
        // is not pushed whatever showEmailLogin says.
        if (!SwitchAccountHelper.consume() && InitData.showEmailLogin) push(EmailLoginFragment())
    }

    /**
     * Replaces the visible page and records it on the back stack under name, so Back returns to
     * the previous page.
     */
    fun push(fragment: Fragment, name: String? = null) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(name).commit()
    }

    /** A new account first sees the invite-code page when the product's invites are open and it has no invite yet. */
    fun onLoggedIn(user: QGUserData, invited: Boolean = false) {
        this.user = user
        PolicyLinks.setUserData(user)
        // Example: a new user with regInvite open and invited false goes to InviteCodeFragment;
        // any other combination completes at once.
        if (!invited && user.isNewUser && PolicyLinks.getInitData().productConfig.regInvite.isOpen()) {
            push(InviteCodeFragment())
        } else {
            complete()
        }
    }

    private fun complete() {
        user?.let { QuickGameManager.getInstance().onLoginSuccess(it) }
        EventBusManager.getInstance().post(UserCenterActivity.CloseEvent())
        finish()
    }

    fun exitLogin() {
        QuickGameManager.getInstance().onLoginCancel()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to every attached fragment, so a page that started another activity
        // gets its answer.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    private fun request(path: String, params: Map<String, Any?>, done: (ApiResult) -> Unit) {
        showLoading("")
        Api.post(path, params) {
            dismissLoading()
            done(it)
        }
    }

    /** A reset code sent from the first reset page opens the second one with the account. */
    override fun sendEmailCode(account: String, type: Int) =
        request("mail/send", mapOf("account" to account, "type" to type)) {
            // Posted on success and failure alike, before the toast or the page push.
            EventBusManager.getInstance().post(ActionEvent(if (it.ok) "send_code.success" else "send_code.failed", it.ok, it.msg))
            if (!it.ok) {
                showToast(it.msg)
            } else if (supportFragmentManager.findFragmentById(R.id.fragment_container) is ResetPasswordFragment) {
                push(ResetPasswordFragment2().also { page -> page.account = account })
            }
        }

    override fun register(account: String, password: String, code: String?, referralCode: String) =
        request("register", mapOf("account" to account, "password" to password, "code" to code, "referralCode" to referralCode)) {
            if (it.ok) {
                val user = QGUserData.fromJson(it.data)
                QuickGameManager.getInstance().registerCallback?.succeed(user.uid, user.userName)
                // A non-empty referral code counts as already invited, so the invite-code page is
                // skipped.
                onLoggedIn(user, referralCode.isNotEmpty())
            } else {
                showToast(it.msg)
            }
        }

    override fun closeResetPassword() {
        // Pops the entry named RESET and everything above it; with no such entry nothing is
        // popped.
        supportFragmentManager.popBackStack(RESET, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun resetPassword(account: String, password: String, code: String) =
        request("password/reset", mapOf("account" to account, "password" to password, "code" to code)) {
            if (it.ok) {
                showToast(R.string.qg_str_success)
                closeResetPassword()
            } else {
                showToast(it.msg)
            }
        }

    override fun closeInviteCode() = complete()

    override fun submitInviteCode(code: String) = request("invite/activate", mapOf("code" to code)) {
        // The outcome is only posted here; the login completes when closeInviteCode is called.
        EventBusManager.getInstance().post(ActionEvent("action.active_invite_code", it.ok, it.msg))
    }

    companion object {
        const val RESET = "reset"

        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, SwitchAccountActivity::class.java))
    }
}

/*
 * Shows the change-password form; each tap on submit sends the two fields exactly as typed, with
 * no local checks, to the "password/change" path through Api.post. A loading indicator covers the
 * wait; success toasts and closes the screen, while failure toasts the server's message and keeps
 * the form open.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.http.Api

/** Changes the logged-in email account's password: the current one and a new one go to the server. */
class HWModifyPwActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.hw_accountCenter_changePassword)
        setContentView(R.layout.center_activity_modify_pw)
        val oldPassword = findViewById<EditText>(R.id.et_old_password)
        val newPassword = findViewById<EditText>(R.id.et_new_password)
        findViewById<View>(R.id.tv_modify_submit).setOnClickListener {
            showLoading(getString(R.string.qg_msg_committing))
            val params = mapOf(
                "oldPassword" to oldPassword.text.toString(),
                "newPassword" to newPassword.text.toString()
            )
            // Api delivers this callback on the main thread, so dismissing the loader and calling
            // finish() here is allowed.
            Api.post("password/change", params) { result ->
                dismissLoading()
                if (result.ok) {
                    showToast(R.string.qg_str_success)
                    finish()
                } else {
                    showToast(result.msg)
                }
            }
        }
    }
}

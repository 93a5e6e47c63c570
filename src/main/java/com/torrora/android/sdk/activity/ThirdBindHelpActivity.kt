/*
 * Binds or unbinds one third-party account for the current user, as chosen by the intent extras
 * "type" and "openType". For a bind, onCreate sends the openType to a platform helper, and each
 * helper reports back through the shared callback. A successful third-party login is then sent to
 * the presenter, and the presenter's result comes back through onBindSuccess, onBindError or
 * onThirdLoginFailed. For an unbind, the user confirms in a dialog, then presenter.unbind runs and
 * onUnbindSuccess tidies up. Activity results go to the stored helpers, and the VK and TikTok
 * results are read here by their request codes.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper
import core.BindFailedListenerHolder
import config.PolicyLinks
import bind.AppleBindHelper
import bind.BindCallbackBase
import bind.FacebookBindHelper
import bind.GoogleBindHelper
import bind.LineBindHelper
import bind.NaverBindHelper
import bind.PlayGameBindHelper
import bind.TapTapBindHelper
import bind.TwitterBindHelper
import util.ToastHelper
import ze.ThirdBindPresenter

class ThirdBindHelpActivity : MvpBaseActivity<ThirdBindPresenter>(),
    ThirdBindPresenter.BindViewCallback {

    /**
     * Each helper is created on first use and kept, so later calls from onActivityResult and
     * onUnbindSuccess reach the same instance; null means this activity never used that platform.
     */
    private var facebookHelper: FacebookBindHelper? = null
    private var googleHelper: GoogleBindHelper? = null
    private var lineHelper: LineBindHelper? = null
    private var twitterHelper: TwitterBindHelper? = null
    private var tapTapHelper: TapTapBindHelper? = null
    private var playGameHelper: PlayGameBindHelper? = null
    private var naverHelper: NaverBindHelper? = null

    private val logTag = "QGBindThirdLoginAct"

    /**
     * Built once and shared by every helper and by the VK and TikTok result handling. A cancel or
     * failure ends the activity at once, but a login success leaves it open until the presenter
     * answers.
     */
    private val callback by lazy {
        object : BindCallbackBase() {
            override fun onCancel(openType: String) {
                finishWithCancel()
            }

            /**
             * The failure is shown as a toast and also sent to the global bind-failed listener, if
             * one is set, before the activity finishes as failed.
             */
            override fun onFailed(openType: String, message: String) {
                ToastHelper.show(
                    this@ThirdBindHelpActivity,
                    this@ThirdBindHelpActivity.getString(R.string.sdk_bind_failed) + " " + message
                )
                BindFailedListenerHolder.listener?.onFailed(message)
                finishWithFail()
            }

            override fun onSuccess() {
                finishWithOK()
            }

            override fun onLoginSuccess(
                uid: String,
                userName: String,
                accessToken: String,
                appToken: String,
                openType: String
            ) {
                // The loading indicator shown here is dismissed by onBindSuccess, onBindError or
                // onThirdLoginFailed, whichever the presenter calls.
                showLoading(getString(R.string.qg_msg_committing))
                presenter.login(uid, userName, openType, accessToken, appToken)
            }
        }
    }

    private var openType = ""
    private var bindType = ""

    /**
     * Same pattern as the other bind methods: the helper is created and given the callback only
     * once, and bind runs on every call.
     */
    private fun bindFacebook() {
        if (facebookHelper == null) {
            facebookHelper = FacebookBindHelper().apply {
                init(callback)
            }
        }
        facebookHelper?.bind(this)
    }

    private fun bindGoogle() {
        Log.d(logTag, "bindGoogle")
        if (googleHelper == null) {
            googleHelper = GoogleBindHelper().apply {
                init(this@ThirdBindHelpActivity, callback)
            }
        }
        googleHelper?.bind(this)
    }

    /**
     * The Apple helper is not stored, so a new one is built on every call, and neither
     * onActivityResult nor onUnbindSuccess can reach it.
     */
    private fun bindApple() {
        Log.d(logTag, "bindApple")
        val appleBindHelper = AppleBindHelper()
        appleBindHelper.init(callback)
        appleBindHelper.bind(this)
    }

    private fun bindLine() {
        Log.d(logTag, "bindLine")
        if (lineHelper == null) {
            lineHelper = LineBindHelper().apply {
                init(this@ThirdBindHelpActivity, callback)
            }
        }
        lineHelper?.bind(this)
    }

    /**
     * Unlike the other helpers, this one gets no bind call: init is called here every time, even
     * when the helper already exists.
     */
    private fun bindTapTap() {
        Log.d(logTag, "bindTapTap")
        if (tapTapHelper == null) {
            tapTapHelper = TapTapBindHelper()
        }
        tapTapHelper?.init(this, callback)
    }

    private fun bindTwitter() {
        Log.d(logTag, "bindTwitter")
        if (twitterHelper == null) {
            twitterHelper = TwitterBindHelper().apply {
                init(this@ThirdBindHelpActivity, callback)
            }
        }
        twitterHelper?.bind(this)
    }

    private fun bindNaver() {
        Log.d(logTag, "bindNaver")
        if (naverHelper == null) {
            naverHelper = NaverBindHelper().apply {
                init(this@ThirdBindHelpActivity, callback)
            }
        }
        naverHelper?.bind(this)
    }

    private fun bindPlayGame() {
        Log.d(logTag, "bindPlayGame")
        if (playGameHelper == null) {
            // This helper takes the activity in its constructor, so its bind takes no arguments.
            playGameHelper = PlayGameBindHelper(this).apply {
                init(callback)
            }
        }
        playGameHelper?.bind()
    }

    private fun bindVk() {
        Log.d(logTag, "bindVk")
        // The result of this flow comes back through onActivityResult and is turned into callback
        // calls with openType "14".
        VKLoginHelper.start(this)
    }

    private fun bindTikTok() {
        Log.d(logTag, "bindTikTok")
        // The result of this flow comes back through onActivityResult and is turned into callback
        // calls with openType "27".
        TikTokLoginHelper.start(this)
    }

    /**
     * The button has no listener of its own; closing the dialog in any way reaches the dismiss
     * listener and cancels the activity. Touches outside the dialog are ignored.
     */
    private fun showErrorDialog(msg: String) {
        val dialog =
            AlertDialog.Builder(this).apply {
                setTitle(R.string.hw_gameTips_title)
                setMessage(msg)
                setPositiveButton(R.string.hw_network_dialog_ok, null)
            }.create()
        dialog.setOnDismissListener {
            finishWithCancel()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * finishWithOK is in the finally block, so the activity still finishes if setBound throws. The
     * toast is shown after the finish request.
     */
    override fun onBindSuccess(result: String) {
        dismissLoading()
        try {
            PolicyLinks.setBound(true)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Log.d(logTag, "bind completed")
            finishWithOK()
        }
        ToastHelper.show(
            this,
            this.getString(R.string.sdk_bind_success)
        )
    }

    override fun onBindError(error: String) {
        dismissLoading()
        showErrorDialog(error)
    }

    /**
     * Like callback.onFailed, this tells the global bind-failed listener; the activity then ends
     * as cancelled when the error dialog closes.
     */
    override fun onThirdLoginFailed(error: String) {
        Log.d(logTag, "bindThirdLoginFailed")
        BindFailedListenerHolder.listener?.onFailed(error)
        dismissLoading()
        showErrorDialog(error)
    }

    /**
     * Exceptions from setBound or any helper's unbind are caught, and the finally block still
     * finishes with OK. In an unbind run, onCreate can only have created facebookHelper (for
     * openType "6"), so the other calls act on null and do nothing.
     */
    override fun onUnbindSuccess(result: String) {
        dismissLoading()
        try {
            PolicyLinks.setBound(true)

            googleHelper?.unbind()
            facebookHelper?.unbind()
            twitterHelper?.unbind()
            lineHelper?.unbind()
            naverHelper?.unbind(this)
            playGameHelper?.unbind()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Log.d(logTag, "unbind completed")
            finishWithOK()
        }
        ToastHelper.show(
            this,
            this.getString(R.string.sdk_unbind_success)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every stored helper gets the result without any filtering here; TapTap and Naver are not
        // passed it.
        facebookHelper?.handleActivityResult(requestCode, resultCode, data)
        googleHelper?.handleActivityResult(requestCode, resultCode, data)
        twitterHelper?.handleActivityResult(requestCode, resultCode, data)
        lineHelper?.handleActivityResult(requestCode, resultCode, data)
        playGameHelper?.handleActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // VK login result
            20231211 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Example: a uid extra of 12345 becomes the string "12345". The literal
                        // "14" is the VK openType, the same code that onCreate sends to bindVk.
                        val userId = data?.getLongExtra("uid", -1)
                        val token = data?.getStringExtra("token")
                        Log.d(logTag, "vk login success uid=$userId")
                        callback.onLoginSuccess(
                            userId.toString(),
                            "",
                            token!!,
                            "",
                            "14"
                        )
                    }
                    Activity.RESULT_CANCELED -> {
                        callback.onCancel("14")
                    }
                    else -> {
                        callback.onFailed(
                            "14",
                            data?.getStringExtra("error") ?: ""
                        )
                    }
                }
            }

            // TikTok login result
            20240118 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val accessToken = data?.getStringExtra("Access_Token")
                        val codeVerifier = data?.getStringExtra("Code_Verifier")
                        Log.d(logTag, "tiktok login success")
                        // TikTok gives no uid, so the literal "null" is sent as the uid. The code
                        // verifier goes in the appToken slot, and "27" is the TikTok openType.
                        callback.onLoginSuccess(
                            "null",
                            "",
                            accessToken!!,
                            codeVerifier!!,
                            "27"
                        )
                    }
                    Activity.RESULT_CANCELED -> {
                        callback.onCancel("27")
                    }
                    else -> {
                        callback.onFailed(
                            "27",
                            data?.getStringExtra("error") ?: ""
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // A missing extra becomes "". An empty type matches neither branch and leads to
        // finishWithCancel.
        bindType = intent.getStringExtra("type") ?: ""
        openType = intent.getStringExtra("openType") ?: ""
        if (bindType == "bind") {
            // openType codes of the supported third-party platforms
            when (openType) {
                "6" -> bindFacebook()
                "8" -> bindGoogle()
                "11" -> bindLine()
                "10" -> bindTwitter()
                "9" -> bindNaver()
                "14" -> bindVk()
                "16" -> bindApple()
                "17" -> bindPlayGame()
                "27" -> bindTikTok()
                "21" -> bindTapTap()
            }
        } else if (bindType == "unbind") {
            // Guest accounts only get an information dialog, which cancels the activity when
            // dismissed. Other users get a confirmation dialog, and its positive button starts the
            // unbind.
            val isGuest = PolicyLinks.getUserData()?.isGuest == true
            val dialog = if (!isGuest) {
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.hw_dialog_warm)
                    setMessage(R.string.hw_accountCenter_msg_isUnbind)
                    setPositiveButton(R.string.hw_dialog_ok) { _, _ ->
                        Log.d(logTag, "unbind ${openType}")
                        showLoading("")
                        when (openType) {
                            "6" -> {
                                // For Facebook, a helper is created before the unbind request so
                                // that onUnbindSuccess can call unbind on it.
                                facebookHelper = FacebookBindHelper().apply {
                                    init(callback)
                                }
                            }
                            else -> {}
                        }
                        // The result comes back through onUnbindSuccess or the presenter's error
                        // callbacks, which also dismiss the loading indicator shown above.
                        presenter.unbind("", openType)
                    }
                    setNegativeButton(R.string.hw_dialog_cancel) { _, _ ->
                        finishWithCancel()
                    }
                }.create()
            } else {
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.hw_dialog_warm)
                    setMessage(R.string.hw_accountCenter_msg_bindOther)
                    setPositiveButton(R.string.hw_network_dialog_ok, null)
                }.create().apply {
                    setOnDismissListener {
                        finishWithCancel()
                    }
                }
            }
            // Outside touches cannot close either dialog, so the user has to choose a button or
            // press back.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } else {
            finishWithCancel()
        }

    }

    override fun createPresenter(): ThirdBindPresenter {
        // The presenter gets this activity as its BindViewCallback, which is how the bind and
        // unbind results return here.
        return ThirdBindPresenter(this);
    }
}

/*
 * Shows the email and password sign-in screen and passes each user action to `loginPresenter`,
 * which comes from `LoginBaseFragment`. `onCreateView` inflates the layout and then runs
 * `bindViews`, `bindListeners` and `setupAgreement` in that order, so the later steps can use the
 * fields the first one fills. The forgot, register and login actions, and any guest-login click
 * through `onClick`, first pass `checkAgreement`; it shows a toast and blocks the action while the
 * agreement box is unchecked. After a login request the login button stops taking clicks, and only
 * a login-failed `ActionEvent` makes it clickable again.
 */
package login.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import auth.LoginBaseFragment
import startup.SdkStarter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.DebouncedClickListener
import com.torrora.android.sdk.http.bean.InitData
import core.FeatureSwitches
import event.ActionEvent
import helper.LoginViewHelper
import analytics.EventTracker
import util.SdkActivityHelper
import util.SdkConfig
import util.ToastHelper

/**
 * Sign in via mailbox and password
 */
class EmailLoginFragment : LoginBaseFragment(), View.OnClickListener {
    private var clauseContent: TextView? = null
    private var titleView: TextView? = null
    private var logoView: ImageView? = null


    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var agreementLayout: LinearLayout? = null


    private var forgotView: TextView? = null
    private var loginButton: TextView? = null
    private var registerView: TextView? = null
    private var agreeCheckBox: CheckBox? = null

    // Encapsulation of common UI operations
    private var loginHelper: LoginViewHelper? = null


    /**
     * Returns true so the caller treats the back press as handled; the exit button in the layout
     * also routes here.
     */
    override fun onBackPressed(): Boolean {
        // Go back to the previous page
        fragmentManager?.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in `onCreate`, so the page-show event is tracked once per fragment instance, not
        // each time the view is rebuilt.
        EventTracker.trackLoginPageShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("QGLoginFragment", "onCreateView")

        // `attachToRoot` is false because the fragment manager adds the returned view to
        // `container` itself.
        val view = inflater.inflate(R.layout.hw_fragment_email_login, container, false)
        bindViews(view)
        bindListeners()
        // Must run after `bindViews`, because it reads `agreementLayout`, `clauseContent` and
        // `agreeCheckBox`; before that they are null and every `?.` call would be skipped
        // silently.
        setupAgreement()
        return view
    }

    override fun onStop() {
        Log.d("QGLoginFragment", "onStop")
        // The helper is stopped whenever the page leaves the screen.
        loginHelper?.stop()
        super.onStop()
    }

    private fun bindViews(view: View) {
        loginHelper = LoginViewHelper(requireActivity(), view)

        logoView = view.findViewById(R.id.iv_login_logo)
        titleView = view.findViewById(R.id.tv_title)

        forgotView = view.findViewById(R.id.tv_forgot)
        registerView = view.findViewById(R.id.tv_register)
        loginButton = view.findViewById(R.id.btn_login)

        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)


        clauseContent = view.findViewById(R.id.tv_clause_content)

        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)

        view.findViewById<View?>(R.id.ib_exit)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        // `getIdentifier` returns 0 when the host package has no drawable with this name, so the
        // default background stays unless the app supplies one.
        val resChangeBg = resources.getIdentifier("bg_login_hw", "drawable", requireActivity().packageName)
        if (resChangeBg != 0) {
            view.findViewById<FrameLayout?>(R.id.frame_login)?.setBackgroundResource(resChangeBg)
        }
        // With email login turned off, the inputs, links and login button are hidden. This second
        // optional background is applied after the first, so it wins when both exist.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            val resChange2Bg = resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().packageName)
            if (resChange2Bg != 0) {
                view.findViewById<FrameLayout?>(R.id.frame_login)?.setBackgroundResource(resChange2Bg)
            }
        }




        // The logo and the title use the same switch in opposite senses, so exactly one of the two
        // is visible.
        logoView?.setVisibility(if (FeatureSwitches.getInstance().showLoginLogo) View.VISIBLE else View.GONE)
        titleView?.setVisibility(if (!FeatureSwitches.getInstance().showLoginLogo) View.VISIBLE else View.GONE)
    }

    private fun setupAgreement() {
        SdkStarter.start()
        // When the policy is shown, the checkbox restores the user's saved choice. Otherwise the
        // row is hidden and the box is forced to checked, so `checkAgreement` never blocks
        // anything.
        if (SDKImpl.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            SdkActivityHelper.setClauseText(requireActivity(), clauseContent)
            agreeCheckBox?.let {
                it.isChecked = SdkConfig.isAgreementChecked(requireContext())
            }
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.let {
                it.isChecked = true
            }
        }

        // The listener is attached after the first `isChecked` assignment, so setting the initial
        // state does not write back to `SdkConfig`.
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            SdkConfig.setAgreementChecked(requireContext(), isChecked)
        }
    }

    private fun guestLogin() {
        loginPresenter.guestLogin()
    }

    private fun bindListeners() {
        forgotView?.apply {
            setOnClickListener {
                if (!checkAgreement()) {
                    loginPresenter.gotoForgotPassword()
                }
            }
        }
        registerView?.apply {
            setOnClickListener {
                if (!checkAgreement()) {
                    loginPresenter.gotoRegister()
                }
            }
        }
        loginButton?.setOnClickListener(DebouncedClickListener {
            if (!checkAgreement()) {
                // Email address, account number
                val account = loginHelper?.getAccount()
                // password
                val password = loginHelper?.getPassword()
                // `TextUtils.isEmpty` treats null as empty, so the `!!` below cannot throw. If
                // either field is blank, nothing is sent and the button stays clickable.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    loginPresenter.loginWithEmail(account!!, password!!)
                    // After the data validation passes, the sign-in button can not be clicked again
                    loginButton?.isClickable = false
                }
            }
        })

        val onTouchListener = View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = 0.6f
                    return@OnTouchListener false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.alpha = 1f
                    return@OnTouchListener false
                }
                else -> {
                    return@OnTouchListener false
                }
            }
        }

    }

    /**
     * The result is reversed: true means the action is blocked and the toast has been shown. A
     * missing checkbox counts as agreed.
     */
    private fun checkAgreement(): Boolean {
        if (null != agreeCheckBox && agreeCheckBox!!.isChecked == false) {
            ToastHelper.show(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    /**
     * The agreement is checked for any clicked id. Only the two guest ids lead anywhere; other ids
     * are ignored.
     */
    override fun onClick(v: View) {
        if(checkAgreement()){
            return
        }
        when (v.id) {
            R.id.ll_guest_login_new, R.id.ib_guest -> {
                guestLogin()
            }
        }

    }


    /**
     * Delivered on the main thread because it changes a view. Only the login-failed action
     * re-enables the button; all other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActionEvent) {
        if ("action.login_failed" == event.action) {
            loginButton?.isClickable = true
        }
    }
}

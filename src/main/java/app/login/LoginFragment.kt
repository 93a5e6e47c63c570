/*
 * Presents the SDK login screen: it inflates the layout, shows or hides each sign-in option from
 * InitData flags and feature switches, and routes taps either to loginPresenter (guest, email,
 * forgot password) or to a per-provider helper. Every provider helper reports back through the
 * single loginCallback, which forwards success to loginPresenter.thirdPartyLogin and forwards
 * failure or cancel after hiding the loading indicator. Results of activities launched for sign-in
 * arrive in onActivityResult, which passes them to each enabled helper and decodes two request
 * codes directly. The agreement checkbox gates the guest, email and most provider actions, and its
 * state is saved through SdkConfig. onCreateView must run initViews before bindClickListeners and
 * setupAgreement, because both read the view fields initViews fills.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.DebouncedClickListener
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper
import bind.BindCallbackBase
import bind.LineBindHelper
import bind.NaverBindHelper
import bind.PlayGameBindHelper
import bind.TapTapBindHelper
import bind.TwitterBindHelper
import bind.AppleBindHelper
import bind.QooBindHelper
import event.ActionEvent
import util.SdkActivityHelper
import util.SdkConfig
import util.ToastHelper
import startup.SdkStarter
import auth.LoginBaseFragment
import analytics.EventTracker
import helper.LoginViewHelper
import core.FeatureSwitches
import config.PolicyLinks
import bind.FacebookBindHelper
import bind.GoogleBindHelper

/**
 * Acts as the OnClickListener only for the guest, Facebook and Google views, which share the when
 * in onClick; every other clickable view gets its own method reference in bindClickListeners.
 */
class LoginFragment : LoginBaseFragment(), View.OnClickListener {
    private var guestLoginLayout: LinearLayout? = null

    private var googleLoginLayout: LinearLayout? = null

    private var fbLoginNewLayout: LinearLayout? = null

    private var guestAndFbLayout: LinearLayout? = null

    /**
     * Besides being the large Facebook button, its visibility works as a flag in
     * updateButtonVisibility: once it is VISIBLE, the guest/Facebook row logic is skipped.
     */
    private var fbLoginLayout: LinearLayout? = null

    private var forgotRegisterLayout: LinearLayout? = null

    private var emailPasswordLayout: LinearLayout? = null

    private var agreementLayout: LinearLayout? = null

    private var loginIbLayout: LinearLayout? = null

    private var clauseView: TextView? = null

    /**
     * Separator that updateButtonVisibility shows only while both guestLoginLayout and
     * fbLoginNewLayout are visible.
     */
    private var intervalView: TextView? = null

    /**
     * Supplies the typed account and password to onLoginClick and is stopped in onStop.
     */
    private var loginHelper: LoginViewHelper? = null

    private var logoView: ImageView? = null

    private var titleView: TextView? = null

    private var forgotView: TextView? = null

    private var loginTextView: TextView? = null

    private var googleButton: ImageButton? = null

    private var guestButton: ImageButton? = null

    private var facebookButton: ImageButton? = null

    private var naverButton: ImageButton? = null

    private var lineButton: ImageButton? = null

    private var twitterButton: ImageButton? = null

    private var vkButton: ImageButton? = null

    private var appleButton: ImageButton? = null

    private var playGameButton: ImageButton? = null

    private var tapTapButton: ImageButton? = null

    private var qooButton: ImageButton? = null

    private var tiktokButton: ImageButton? = null

    /**
     * May be null if the layout lacks cb_agree; isAgreementUnchecked then treats the user as
     * having agreed.
     */
    private var agreeCheckBox: CheckBox? = null

    /**
     * One sink for all providers: the lazy helpers receive it in init, QooBindHelper and
     * tapTapHelper receive it on click, and onActivityResult calls it directly for the VK and
     * TikTok results, passing the openType strings "14" and "27".
     */
    private val loginCallback: BindCallbackBase = object : BindCallbackBase() {

        override fun onLoginSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String,
        ) {
            Log.d("QGLoginFragment", "loginSuccessful $openType")
            loginPresenter.thirdPartyLogin(uid, userName, accessToken, appToken, openType)
        }

        override fun onFailed(openType: String, message: String) {
            Log.d("QGLoginFragment", "loginError $message")
            // Failure and cancel clear the spinner that some click handlers start with showLoading
            // before the presenter reacts.
            hideLoading()
            loginPresenter.onLoginError(message)
        }

        override fun onCancel(openType: String) {
            Log.d("QGLoginFragment", "loginCancel")
            hideLoading()
            loginPresenter.onLoginCancel()
        }

    }

    /**
     * Lazy, so the helper is built and given loginCallback on first use, which is either a click
     * or an onActivityResult call while its InitData flag is set.
     */
    private val facebookHelper by lazy {
        FacebookBindHelper().also {
            it.init(loginCallback)
        }
    }


    /**
     * requireActivity runs on first access of the lazy value, so this must first be touched while
     * the fragment is attached.
     */
    private val googleHelper by lazy {
        GoogleBindHelper().also {
            it.init(requireActivity(), loginCallback)
        }
    }

    private val playGameHelper by lazy {
        PlayGameBindHelper(requireActivity()).also {
            it.init(loginCallback)
        }
    }

    private val naverHelper by lazy {
        NaverBindHelper().also {
            it.init(requireActivity(), loginCallback)
        }
    }

    private val twitterHelper by lazy {
        TwitterBindHelper().also {
            it.init(requireActivity(), loginCallback)
        }
    }

    private val lineHelper by lazy {
        LineBindHelper().also {
            it.init(requireActivity(), loginCallback)
        }
    }

    /**
     * Built without init; onTapTapClick calls init with the activity and loginCallback on every
     * tap.
     */
    private val tapTapHelper by lazy {
        TapTapBindHelper()
    }

    private val appleHelper by lazy {
        AppleBindHelper().also {
            it.init(loginCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, so recreating only the view does not track another page
        // show.
        EventTracker.trackLoginPageShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View {
        Log.d("QGLoginFragment", "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.hw_fragment_login_for_switch, container, false)
        initViews(root)
        bindClickListeners()
        setupAgreement()
        return root
    }
    
    /**
     * When the config hides the agreement, the box is forced checked so isAgreementUnchecked never
     * blocks. The change listener is attached only after the initial isChecked is set, so loading
     * the stored value does not write it back to SdkConfig.
     */
    private fun setupAgreement() {
        SdkStarter.start()
        val openShowLogin = SDKImpl.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()
        if (openShowLogin) {
            agreementLayout?.visibility = View.VISIBLE
            SdkActivityHelper.setClauseText(requireActivity(), clauseView)
            agreeCheckBox?.isChecked = SdkConfig.isAgreementChecked(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            SdkConfig.setAgreementChecked(requireContext(), isChecked)
        }
    }
    
    /**
     * Returns true, after showing a toast, only when the checkbox exists and is unchecked; callers
     * return early on true.
     */
    private fun isAgreementUnchecked(): Boolean {
        val checkBox = agreeCheckBox
        if (checkBox != null && !checkBox.isChecked) {
            ToastHelper.show(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    private fun initViews(root: View) {
        loginHelper = LoginViewHelper(requireActivity(), root)

        logoView = root.findViewById(R.id.iv_login_logo)
        titleView = root.findViewById(R.id.tv_title)
        forgotView = root.findViewById(R.id.tv_forgot)
        loginTextView = root.findViewById(R.id.btn_login)
        facebookButton = root.findViewById(R.id.ib_facebook)
        naverButton = root.findViewById(R.id.ib_naver)
        twitterButton = root.findViewById(R.id.ib_twitter)
        lineButton = root.findViewById(R.id.ib_line)
        vkButton = root.findViewById(R.id.ib_vk)
        appleButton = root.findViewById(R.id.ib_apple)
        playGameButton = root.findViewById(R.id.ib_playgame)
        tapTapButton = root.findViewById(R.id.ib_taptap)
        qooButton = root.findViewById(R.id.ib_qoo)
        tiktokButton = root.findViewById(R.id.ib_tiktok)
        googleButton = root.findViewById(R.id.ib_google)
        guestButton = root.findViewById(R.id.ib_guest)
        googleLoginLayout = root.findViewById(R.id.ll_google_login)
        fbLoginLayout = root.findViewById(R.id.ll_fb_login)
        guestLoginLayout = root.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = root.findViewById(R.id.ll_guest_and_fb)
        fbLoginNewLayout = root.findViewById(R.id.ll_fb_login_new)
        intervalView = root.findViewById(R.id.interval_tv)
        emailPasswordLayout = root.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = root.findViewById(R.id.ll_forgot_regist)
        loginIbLayout = root.findViewById(R.id.layout_login_ib)
        clauseView = root.findViewById(R.id.tv_clause_content)
        agreeCheckBox = root.findViewById(R.id.cb_agree)
        agreementLayout = root.findViewById(R.id.ll_agreement)
        val exit: View? = root.findViewById(R.id.ib_exit)
        exit?.setOnClickListener(this::onExitClick)

        // getIdentifier looks the drawable up by name in the host app's package and returns 0 when
        // it is absent, in which case the layout's own background stays.
        var rootIdRes =
            resources.getIdentifier("bg_login_hw", "drawable", requireActivity().packageName)
        if (rootIdRes != 0) {
            val frameLayoutLogin = root.findViewById<FrameLayout>(R.id.frame_login)
            frameLayoutLogin?.setBackgroundResource(rootIdRes)
        }
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginTextView?.visibility = View.GONE

            // With email login off, a bg_automatic_hw drawable, if present, replaces the
            // background set above.
            rootIdRes =
                resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().packageName)
            if (rootIdRes != 0) {
                val frameLayoutLogin = root.findViewById<FrameLayout>(R.id.frame_login)
                frameLayoutLogin?.setBackgroundResource(rootIdRes)
            }
        }
        // The logo and the text title are mutually exclusive: the same switch shows one and hides
        // the other.
        logoView?.visibility = if (FeatureSwitches.getInstance().showLoginLogo) View.VISIBLE else View.GONE
        titleView?.visibility = if (FeatureSwitches.getInstance().showLoginLogo) View.GONE else View.VISIBLE
        googleLoginLayout?.visibility =
            if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE


        twitterButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility =
            if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        tapTapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE
        // The full row/large-button arrangement runs when compact login is off, email login is
        // hidden, or compact login is disabled by switch; only otherwise are the compact tweaks
        // below applied.
        if (!SdkActivityHelper.useCompactLogin(requireContext()) || !InitData.showEmailLogin || FeatureSwitches.getInstance().disableCompactLogin) {
            updateButtonVisibility()
        } else {
            val loginTypes = PolicyLinks.getInitData()?.loginTypes ?: emptyList()
            // With many login types the header is dropped and Google moves into the icon row
            if (!loginTypes.contains("13") && loginTypes.size > 1 || loginTypes.size > 2) {
                logoView?.visibility = View.GONE
                titleView?.visibility = View.GONE
                if (InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLoginLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Chooses between the large Facebook button, a combined guest/Facebook row, and icons alone,
     * working on the visibilities initViews already set.
     */
    private fun updateButtonVisibility() {
        if (InitData.showFBLogin && SDKImpl.getInstance().getConfig().showFacebookLargeBtn()) {
            fbLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }
        if (fbLoginLayout?.visibility == View.VISIBLE) {
            return
        }
        // Both the type count and the "13" check come from PolicyLinks init data, not from the
        // InitData flags used elsewhere.
        val loginTypesSize = PolicyLinks.getInitData().loginTypes.size
        val showFBLogin = InitData.showFBLogin
        val showGuestLogin = InitData.showGuestLogin
        val containsType13 = PolicyLinks.getInitData().loginTypes.contains("13")
        // Worked cases: three or fewer types with guest or Facebook enabled gives the combined
        // row; exactly four types qualify only if "13" is among them and both guest and Facebook
        // are enabled; four types without "13", or five or more, hide the row.
        if ((loginTypesSize <= 3 && (showFBLogin || showGuestLogin)) || (loginTypesSize == 4 && containsType13 && showGuestLogin && showFBLogin)) {
            guestAndFbLayout?.visibility = View.VISIBLE
            // For each provider the row entry and its small icon are mutually exclusive: enabled
            // providers lose the icon, disabled ones lose the row entry.
            if (InitData.showGuestLogin) {
                guestButton?.visibility = View.GONE
            } else {
                guestLoginLayout?.visibility = View.GONE
            }
            if (InitData.showFBLogin) {
                facebookButton?.visibility = View.GONE
            } else {
                fbLoginNewLayout?.visibility = View.GONE
            }
            if (guestLoginLayout?.visibility == View.VISIBLE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                intervalView?.visibility = View.VISIBLE
            } else {
                intervalView?.visibility = View.GONE
            }
            // When only the Facebook entry is left in the row, the row is dropped and the single
            // large Facebook button is shown instead.
            if (guestLoginLayout?.visibility == View.GONE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                guestAndFbLayout?.visibility = View.GONE
                fbLoginLayout?.visibility = View.VISIBLE
            }
        } else {
            guestAndFbLayout?.visibility = View.GONE
        }

    }


    private fun bindClickListeners() {
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)
        forgotView?.setOnClickListener(this::onForgotClick)
        // Only the email login button is wrapped in DebouncedClickListener; onLoginClick also
        // disables it until a login_failed event.
        loginTextView?.setOnClickListener(DebouncedClickListener(this::onLoginClick))
        playGameButton?.setOnClickListener(this::onPlayGameClick)
        naverButton?.setOnClickListener(this::onNaverClick)
        twitterButton?.setOnClickListener(this::onTwitterClick)
        lineButton?.setOnClickListener(this::onLineClick)
        vkButton?.setOnClickListener(this::onVkClick)
        appleButton?.setOnClickListener(this::onAppleClick)
        tapTapButton?.setOnClickListener(this::onTapTapClick)
        qooButton?.setOnClickListener(this::onQooClick)
        tiktokButton?.setOnClickListener(this::onTikTokClick)
        // One shared listener gives the pressed-dimming effect to the image buttons it is set on.
        val onTouchListener = View.OnTouchListener(this::onTouchAlpha)
        googleButton?.setOnTouchListener(onTouchListener)
        guestButton?.setOnTouchListener(onTouchListener)
        facebookButton?.setOnTouchListener(onTouchListener)
        naverButton?.setOnTouchListener(onTouchListener)
        lineButton?.setOnTouchListener(onTouchListener)
        twitterButton?.setOnTouchListener(onTouchListener)
        vkButton?.setOnTouchListener(onTouchListener)
        appleButton?.setOnTouchListener(onTouchListener)
        playGameButton?.setOnTouchListener(onTouchListener)
        tapTapButton?.setOnTouchListener(onTouchListener)
        qooButton?.setOnTouchListener(onTouchListener)
    }

    override fun onClick(v: View) {
        // The agreement check runs before the when, so it covers all three providers handled here.
        if (isAgreementUnchecked()) {
            return
        }
        when (v.id) {
            R.id.ll_guest_login_new, R.id.ib_guest -> {
                loginPresenter.guestLogin()
            }
            R.id.ll_fb_login_new, R.id.ll_fb_login, R.id.ib_facebook -> {
                EventTracker.trackFacebookLoginClick()
                facebookHelper.bind(activity)
            }
            R.id.ib_google, R.id.ll_google_login -> {
                EventTracker.trackGoogleLoginClick()
                // Only Google starts the spinner here; onActivityResult or the failure/cancel
                // callbacks hide it.
                showLoading("")
                googleHelper.bind(activity)
            }
        }
    }

    /**
     * Each enabled helper is handed every result regardless of requestCode, along with the code
     * itself; VK and TikTok are instead matched on their own request codes here, and since those
     * sit in an if/else-if, at most one of the two branches runs per result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (InitData.showGoogleLogin) {
            googleHelper.handleActivityResult(requestCode, resultCode, data)
            // Runs after any activity result while Google login is enabled, clearing the spinner
            // started for Google sign-in.
            hideLoading()
        }
        if (InitData.showFBLogin) {
            facebookHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin) {
            lineHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showVKLogin && requestCode == 20231211) {
            if (resultCode == Activity.RESULT_OK) {
                // With no data Intent, userID is null and toString() yields the string "null";
                // with data lacking "uid", the default -1 is used.
                val userID = data?.getLongExtra("uid", -1)
                val token = data?.getStringExtra("token")
                Log.d("QGLoginFragment", "vk login success uid=$userID")
                loginCallback.onLoginSuccess(userID.toString(), "", token, "", "14")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginCallback.onCancel("14")
            } else {
                val error = data?.getStringExtra("error") ?: ""
                loginCallback.onFailed("14", error)
            }
        } else if (InitData.showTiktok && requestCode == 20240118) {
            if (resultCode == Activity.RESULT_OK) {
                val accessToken = data?.getStringExtra("Access_Token")
                val sign = data?.getStringExtra("Code_Verifier")
                Log.d("QGLoginFragment", "tiktok login success")
                // The literal "null" is passed as uid, the access token as accessToken, and the
                // Code_Verifier extra in the appToken position.
                loginCallback.onLoginSuccess("null", "", accessToken, sign, "27")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginCallback.onCancel("27")
            } else {
                val error = data?.getStringExtra("error") ?: ""
                loginCallback.onFailed("27", error)
            }

        }

        if (InitData.showPlayGameLogin) {
            playGameHelper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns true to report the back press as handled after tracking the close and asking the
     * presenter to exit.
     */
    override fun onBackPressed(): Boolean {
        EventTracker.trackLoginPageClose()

        loginPresenter.exitLogin()

        return true
    }

    private fun onExitClick(v: View) {
        // The exit button takes the same path as the back key, so both track the close and exit
        // the login.
        onBackPressed()
    }

    private fun onLoginClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        val account = loginHelper?.getAccount()
        val password = loginHelper?.getPassword()
        // TextUtils.isEmpty is true for null, so both values are non-null and non-empty by the
        // time the !! operators run.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            loginPresenter.loginWithEmail(account!!, password!!)
            // The button stays unclickable until onMessageEvent gets "action.login_failed" and
            // re-enables it.
            loginTextView?.setClickable(false)
        }

    }

    private fun onForgotClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        loginPresenter.gotoForgotPassword()
    }

    private fun onQooClick(v: View) {
        showLoading("")
        QooBindHelper.login(requireActivity(), loginCallback)
    }

    private fun onTapTapClick(v: View) {
        // Initialising the helper with the activity and callback is what starts this provider's
        // flow on each tap.
        tapTapHelper.init(requireActivity(), loginCallback)
    }

    private fun onPlayGameClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        playGameHelper.bind()
    }

    private fun onNaverClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        naverHelper.bind(activity)
    }

    private fun onTwitterClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        twitterHelper.bind(activity)
    }

    private fun onLineClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        lineHelper.bind(activity)
    }

    private fun onVkClick(v: View) {
        if (isAgreementUnchecked()) {
            return
        }
        // The outcome comes back through onActivityResult under request code 20231211, not through
        // a helper.
        VKLoginHelper.start(requireActivity())
    }

    private fun onTikTokClick(v: View) {
        // The outcome comes back through onActivityResult under request code 20240118.
        TikTokLoginHelper.start(requireActivity())
    }

    private fun onAppleClick(v: View) {
        Log.d("QGLoginFragment", "appleLogin")
        if (isAgreementUnchecked()) {
            return
        }
        appleHelper.bind(activity)
    }

    // Dims the button while it is pressed
    private fun onTouchAlpha(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        // Returning false leaves the event unconsumed, so the normal click listener still fires
        // after the alpha change.
        return false
    }

    /**
     * Delivered on the main thread because it touches a view; only the login failure action is
     * handled, undoing the lock set in onLoginClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActionEvent) {
        if ("action.login_failed" == event.action) {
            loginTextView?.isClickable = true
        }
    }

    override fun onStop() {
        Log.d("QGLoginFragment", "onStop")
        // The helper is stopped before super.onStop, while the fragment's views are still in
        // place.
        loginHelper?.stop()
        super.onStop()
    }
}

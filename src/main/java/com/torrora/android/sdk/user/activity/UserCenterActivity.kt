/*
 * Shows the signed-in player's account center: avatar, nickname, wallet, role id, third-party bind
 * rows, side entries, logout or switch-account, trash-account and DMA options. onCreate closes the
 * screen when PolicyLinks has no user data. Otherwise it runs bindViews, setupSideButtons and
 * refreshUi in that order, so the view fields are filled before the later steps read them. Content
 * comes from PolicyLinks, InitData and FeatureSwitches. onResume asks the presenter to reload user
 * center data, and its callback redraws only the wallet and nickname, while EventBus events and
 * activity results redraw the whole screen. Bind clicks go to BindManager, and auth results return
 * through onActivityResult.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import core.BindFailedListenerHolder
import core.FeatureSwitches
import config.PolicyLinks

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.activity.HWModifyPwActivity
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.dma.DMAOptionUI2ConfigActivity
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.impl.BindManager
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity

import org.json.JSONObject

import thirdparty.ThirdPartyAuthHandler

import account.SwitchAccountHelper

import presenter.UserCenterPresenter

import dialog.LogoutDialog

import custom.CustomViewManager

import server.ServerConfig

import util.CommonUtils

import event.ActionEvent

/**
 * Every view field stays null until bindViews runs, and stays null for any id the layout lacks.
 * That is why each use goes through a safe call.
 */
class UserCenterActivity : MvpBaseActivity<UserCenterPresenter>(),
    UserCenterPresenter.UserCenterView {

    private var userHead: ImageView? = null
    private var trashAccount: LinearLayout? = null
    private var logoutText: TextView? = null
    private var roleId: TextView? = null
    private var copyButton: TextView? = null
    private var roleIdLayout: LinearLayout? = null
    private var bindStatus: TextView? = null
    private var googleLogin: LinearLayout? = null
    private var taptapLogin: LinearLayout? = null
    private var naverLogin: LinearLayout? = null
    private var facebookLogin: LinearLayout? = null
    private var appleLogin: LinearLayout? = null
    private var emailLogin: LinearLayout? = null
    private var cdKeyLogin: LinearLayout? = null
    private var twitterLogin: LinearLayout? = null
    private var lineLogin: LinearLayout? = null
    private var vkLogin: LinearLayout? = null
    private var playLogin: LinearLayout? = null
    private var sideMenu: LinearLayout? = null
    private var sideUser: LinearLayout? = null
    private var sideGame: LinearLayout? = null
    private var giftLayout: LinearLayout? = null
    private var shareLayout: LinearLayout? = null
    private var redeemLayout: LinearLayout? = null
    private var customService: LinearLayout? = null
    private var nickName: TextView? = null
    private var walletBalance: TextView? = null
    private var userIdText: TextView? = null
    private var accountCenter: LinearLayout? = null

    companion object {
        /**
         * Refreshes the SDK float view against the launching activity right after starting this
         * screen. finish does the same on exit, so the float view is updated on both entry and
         * exit.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, UserCenterActivity::class.java)
            activity.startActivity(intent)
            SDKImpl.getInstance().updateFloatView(activity)
        }
    }

    /**
     * Empty marker type: receiving one on EventBus makes onCloseEvent finish this screen on the
     * main thread.
     */
    class CloseEvent

    // Shows the account center again once the logout dialog is closed
    class AccountCallback : LogoutDialog.AccountActionListener {
        /**
         * Holds the activity for as long as the dialog keeps this listener, so each callback can
         * show the account center again.
         */
        private val activity: UserCenterActivity

        constructor(activity: UserCenterActivity) {
            this.activity = activity
        }

        override fun onClose() {
            activity.accountCenter?.visibility = View.VISIBLE
        }

        /**
         * Restores the content before logging out, and logs out against the SDK's current activity
         * rather than against this one.
         */
        override fun onLogout() {
            activity.accountCenter?.visibility = View.VISIBLE
            SDKImpl.getInstance().logout(SDKImpl.getInstance().getCurrentActivity())
        }

        override fun onCancel() {
            activity.accountCenter?.visibility = View.VISIBLE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(event: CloseEvent) {
        finish()
    }

    /**
     * Besides looking up the views, wires every click and visibility that depends only on config
     * read at create time. Wallet, bind rows and avatar are left to refreshUi.
     */
    private fun bindViews() {
        userHead = findViewById(R.id.account_center_user_head)
        accountCenter = findViewById(R.id.account_center)
        logoutText = findViewById(R.id.tv_logoutAccount)
        trashAccount = findViewById(R.id.ll_trash)
        roleId = findViewById(R.id.tv_accountCenter_role_id)
        copyButton = findViewById(R.id.tv_accountCenter_copy)
        roleIdLayout = findViewById(R.id.accountCenter_role_id)
        googleLogin = findViewById(R.id.accountCenter_google)
        taptapLogin = findViewById(R.id.accountCenter_taptap)
        naverLogin = findViewById(R.id.accountCenter_naver)
        facebookLogin = findViewById(R.id.accountCenter_facebook)
        appleLogin = findViewById(R.id.accountCenter_apple)
        emailLogin = findViewById(R.id.accountCenter_email)
        cdKeyLogin = findViewById(R.id.accountCenter_cdkey)
        twitterLogin = findViewById(R.id.accountCenter_twitter)
        lineLogin = findViewById(R.id.accountCenter_line)
        vkLogin = findViewById(R.id.accountCenter_vk)
        playLogin = findViewById(R.id.accountCenter_play)
        sideMenu = findViewById(R.id.ll_account_side)
        sideUser = findViewById(R.id.ll_account_side_user)
        sideGame = findViewById(R.id.ll_account_side_game)
        giftLayout = findViewById(R.id.ll_account_side_gift)
        shareLayout = findViewById(R.id.ll_account_side_fbshare)
        redeemLayout = findViewById(R.id.ll_account_side_redeem)
        customService = findViewById(R.id.ll_custom_service)
        bindStatus = findViewById(R.id.tv_bindStatus)
        nickName = findViewById(R.id.tv_nick_name)
        walletBalance = findViewById(R.id.tv_wallet_balance)
        userIdText = findViewById(R.id.tv_userId)

        // Both switches can be on at once: the entry is then relabelled but stays hidden.
        if (FeatureSwitches.getInstance().hideLogout) {
            logoutText?.visibility = View.GONE
        }
        if (FeatureSwitches.getInstance().useSwitchAccount) {
            logoutText?.text = getString(R.string.hw_switch_account)
        }

        // Routes the close button through onBackPressed so the exit listener fires exactly as it
        // does for the system back key.
        findViewById<View>(R.id.fl_finish)?.setOnClickListener {
            onBackPressed()
        }

        // The row appears only for a non-empty role id. The copy click reads SDKImpl.roleId again
        // at click time rather than the text on screen.
        if (!TextUtils.isEmpty(SDKImpl.roleId)) {// roleId
            roleIdLayout?.visibility = View.VISIBLE
            roleId?.text = SDKImpl.roleId
            copyButton?.setOnClickListener {
                Log.d("QGUserCenterAct", "copy btn")
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", SDKImpl.roleId)
                clipboard.setPrimaryClip(clip)
                showToast(getString(R.string.hw_accountCenter_copy_success))
            }
        }

        if (FeatureSwitches.getInstance().showUid) {
            userIdText?.visibility = View.VISIBLE
            // With no user data this shows just "uid: ".
            userIdText?.text = "uid: ${PolicyLinks.getUserData()?.uid ?: ""}"
        }

        // The click does nothing without user data. The switch path calls prepare before starting
        // SwitchAccountActivity. The dialog path hides the content while the dialog is up, and
        // AccountCallback shows it again on every way out.
        logoutText?.setOnClickListener {
            val userData = PolicyLinks.getUserData()
            if (userData != null) {
                if (FeatureSwitches.getInstance().useSwitchAccount) {
                    SwitchAccountHelper.prepare()
                    SwitchAccountActivity.start(this)
                } else {
                    val dialog = LogoutDialog(this, true, AccountCallback(this))
                    accountCenter?.visibility = View.GONE
                    dialog.showDialog()
                }
            }
        }

        val llDma = findViewById<ViewGroup>(R.id.ll_dma)
        // The row shows when either DMA switch passes its check for a DMA country. Both branches
        // open the same screen, and anything else hides the row.
        if (FeatureSwitches.getInstance().showDmaOption && CommonUtils.isDmaCountry(
                PolicyLinks.getInitData().countryCode
            )
        ) {
            llDma?.visibility = View.VISIBLE
            llDma?.setOnClickListener {
                DMAOptionUI2ConfigActivity.start(this)
            }
        } else if (FeatureSwitches.getInstance().showDmaUi2 && PolicyLinks.getInitData().productConfig.comoBanner &&
            CommonUtils.isDmaCountry(
                PolicyLinks.getInitData().countryCode
            )
        ) {
            llDma?.visibility = View.VISIBLE
            llDma?.setOnClickListener {
                DMAOptionUI2ConfigActivity.start(this)
            }
        } else {
            llDma?.visibility = View.GONE
        }
        // The czPtb page URL fills the format slots in order with base URL, product code, auth
        // token, client language and channel code. It is built at click time, so it uses the token
        // current then.
        if (PolicyLinks.getInitData().productConfig.czPtb) {
            findViewById<View>(R.id.accountCenter_czptb)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    HWWebViewActivity.openWebUrl(
                        this@UserCenterActivity,
                        "",
                        String.format(
                            "%s/secent/czPtb?productCode=%s&authToken=%s&clientLang=%s&channelCode=%s",
                            ServerConfig.baseUrl, PolicyLinks.getProductCode(),   // productCode
                            PolicyLinks.getAuthToken(),              // authToken
                            CommonUtils.getClientLang(),               // clientLang
                            PolicyLinks.getChannelCode()     // channelCode
                        )
                    )
                }
            }
        } else {
            findViewById<View>(R.id.accountCenter_czptb)?.visibility = View.GONE
        }
    }

    /**
     * Must run after bindViews, since every check here reads the fields it fills.
     */
    private fun setupSideButtons() {
        if (sideGame != null) {
            // Lets CustomViewManager place the custom button registered under this key into the
            // side game container.
            CustomViewManager.getInstance().attach(
                "user_center_custom_btn1",
                this,
                sideGame,
                null
            )
        }
        if (redeemLayout != null) {
            // A null init data or a false showDiscount hides the redeem entry. Its click builds a
            // fresh signed URL each time.
            redeemLayout?.visibility =
                if (PolicyLinks.getInitData()?.showDiscount == true) View.VISIBLE else View.GONE
        }
        redeemLayout?.setOnClickListener {
            Log.d("QGUserCenterAct", "redeem final url")
            HWWebViewActivity.openWebUrl(
                this@UserCenterActivity,
                getString(R.string.redeem_code),
                buildRedeemUrl()
            )
        }

        // hide the gift entry unless a gift url is set and enabled by the product config
        if (TextUtils.isEmpty(SDKImpl.giftUrl) ||
            PolicyLinks.getInitData()?.productConfig?.initCZurl != true
        ) {
            giftLayout?.visibility = View.GONE
        }
        // The side user entry is always hidden, whatever the config.
        sideUser?.visibility = View.GONE
        // The listener is set even when the entry is hidden, and it reads giftUrl at click time.
        giftLayout?.setOnClickListener {
            HWWebViewActivity.openWebUrl(
                this@UserCenterActivity,
                "",
                SDKImpl.giftUrl
            )
        }

        shareLayout?.visibility =
            if (PolicyLinks.getInitData()?.showShare == true) View.VISIBLE else View.GONE
        shareLayout?.setOnClickListener {
            // Role and server ids come from the "FB_info" preferences at click time. Either is
            // null if never stored, and null is passed on to share unchanged.
            val sharedPreferences =
                getSharedPreferences("FB_info", Activity.MODE_PRIVATE)
            val roleId = sharedPreferences.getString("roleId", null)
            val serverCode = sharedPreferences.getString("serverId", null)
            SDKImpl.getInstance().share(this, serverCode, roleId)
        }

        customService?.visibility =
            if (PolicyLinks.getInitData()?.productConfig?.useServiceCenter == true) View.VISIBLE else View.GONE
        customService?.setOnClickListener {
            // The click is forwarded to whatever customer service listener the holder returns.
            BindFailedListenerHolder.getCustomerServiceListener().onCustomerServiceClicked()
        }

    }

    /**
     * Fills one bind row. An unbound or missing entry shows the bind label. A bound one shows the
     * unbind label and appends the linked account name, cut to 15 characters plus "...". For
     * example, Google with "abcdefghijklmnopq" (17 chars) shows "Google ( abcdefghijklmno... )". A
     * name of exactly 15 characters still gets "..." because the test is >= 15. A blank name
     * leaves just the row name.
     */
    private fun updateBindRow(
        name: String,
        type: String,
        third: ThirdInfo?,
        nameTv: TextView?,
        bindTv: TextView?
    ) {
        nameTv?.text = name

        if (third == null || !third.isBind) {
            bindTv?.text = getString(R.string.hw_accountCenter_bind)
        } else if (third.isBind) {
            var content = third.otherAccountName
            if (content.isNotBlank()) {
                if (content.length >= 15) {
                    content = content.substring(0, 15) + "..."
                }
                nameTv?.text = "$name ( $content )"
            }
            bindTv?.text = getString(R.string.hw_accountCenter_unbind)
        }

        // This default listener passes the bound state and the row's type to BindManager. The
        // branch below may replace it for bound rows.
        bindTv?.setOnClickListener {
            BindManager.handleBindClick(this@UserCenterActivity, third?.isBind == true, type)
        }

        // bid is compared by its string form, so "13" matches whether bid holds a number or a
        // string. That row opens the password change screen instead of unbinding. With
        // disableUnbind, any other bound row shows the bound label and gets no listener, so
        // tapping it does nothing.
        if (third?.isBind == true) {
            if (third.bid.toString() == "13") {// 更改密码
                bindTv?.setText(R.string.hw_accountCenter_changePassword)
                bindTv?.setOnClickListener {
                    startActivity(Intent(this@UserCenterActivity, HWModifyPwActivity::class.java))
                }
            } else if (FeatureSwitches.getInstance().disableUnbind) {
                bindTv?.setText(R.string.hw_accountCenter_bind_ed)
                bindTv?.setOnClickListener(null)

            }
        }
    }

    /**
     * Redraws everything that depends on user or init data. It is called on create, after activity
     * results and on userinfo_update events, so each step sets visibility both ways or is harmless
     * to repeat.
     */
    private fun refreshUi() {
        refreshWallet()
        emailLogin?.visibility = if (InitData.showEmailLogin) {
            View.VISIBLE
        } else {
            View.GONE
        }
        googleLogin?.visibility =
            if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        facebookLogin?.visibility =
            if (InitData.showFBLogin) View.VISIBLE else View.GONE
        twitterLogin?.visibility =
            if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        lineLogin?.visibility =
            if (InitData.showLineLogin) View.VISIBLE else View.GONE
        appleLogin?.visibility =
            if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        findViewById<View>(R.id.accountCenter_tiktok)?.visibility =
            if (InitData.showTiktok) View.VISIBLE else View.GONE
        naverLogin?.visibility =
            if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        cdKeyLogin?.visibility =
            if (InitData.showCDKeyLogin) View.VISIBLE else View.GONE
        vkLogin?.visibility =
            if (InitData.showVKLogin) View.VISIBLE else View.GONE
        playLogin?.visibility =
            if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapLogin?.visibility =
            if (InitData.showTapTapLogin) View.VISIBLE else View.GONE

        val userData = PolicyLinks.getUserData()
        // A non-guest never sees the CD key row, even if InitData enables it. With no user data
        // the InitData flag decides.
        if (userData?.isGuest == false) {
            cdKeyLogin?.visibility = View.GONE
        }
        // The avatar is chosen by the string form of openType. With no user data that string is
        // "null", which falls to the default head, as does any unlisted type.
        userHead?.setImageResource(
            when (userData?.openType.toString()) {
                "6" -> R.drawable.hw_facebook
                "8" -> R.drawable.hw_googleplus
                "10" -> R.drawable.hw_twitter
                "16" -> R.drawable.apple_logo
                "21" -> R.drawable.taptap_btn
                "11" -> R.drawable.hw_line
                "9" -> R.drawable.hw_naver
                else -> R.drawable.account_center_head_default
            }
        )
        // The listener is attached even when the row ends up hidden below.
        trashAccount?.setOnClickListener {
            SDKImpl.getInstance().openTrashAccount(this@UserCenterActivity, false)
        }


        // Trash account is hidden for guests or when the SDK config or feature switch disables it.
        // With no user data the guest test is false, so the row can still show.
        if (PolicyLinks.getUserData()?.isGuest == true
            || SDKImpl.getInstance().getConfig().disableTrashAccount()
            || FeatureSwitches.getInstance().hideTrashAccount
        ) {
            trashAccount?.visibility = View.GONE
        } else {
            trashAccount?.visibility = View.VISIBLE
        }

        // Only non-guests get the binding status text. Guests keep whatever text the layout or an
        // earlier call set.
        if (PolicyLinks.getUserData()?.isGuest == false) {
            bindStatus?.text = getString(R.string.hw_accountCenter_status_isBinding)
        }

        // Each row pairs a label with the type code handed to BindManager and the matching bind
        // entry. A null bindInfo makes every row show as unbound.
        val bindInfo = PolicyLinks.getUserData()?.bindInfo
        updateBindRow(
            getString(R.string.hw_accountCenter_email),
            "13",
            bindInfo?.bindEmail, findViewById(R.id.tv_email), findViewById(R.id.tv_email_bind)
        )
        updateBindRow(
            "Google", "8",
            bindInfo?.bindGoogle, findViewById(R.id.tv_googleplus), findViewById(R.id.tv_googleplus_bind)
        )
        updateBindRow(
            "Facebook",
            "6",
            bindInfo?.bindFB, findViewById(R.id.tv_facebook), findViewById(R.id.tv_facebook_bind)
        )
        updateBindRow(
            "Apple",
            "16",
            bindInfo?.signApple, findViewById(R.id.tv_apple), findViewById(R.id.tv_apple_bind)
        )
        updateBindRow(
            "Naver",
            "9",
            bindInfo?.bindNaver, findViewById(R.id.tv_naver), findViewById(R.id.tv_naver_bind)
        )
        updateBindRow(
            "Twitter",
            "10",
            bindInfo?.bindTwitter, findViewById(R.id.tv_twitter), findViewById(R.id.tv_twitter_bind)
        )
        updateBindRow(
            "Line",
            "11",
            bindInfo?.bindLine, findViewById(R.id.tv_line), findViewById(R.id.tv_line_bind)
        )
        updateBindRow(
            "VK",
            "14",
            bindInfo?.bindVK, findViewById(R.id.tv_vk), findViewById(R.id.tv_vk_bind)
        )
        updateBindRow(
            "Play Game",
            "17",
            bindInfo?.bindPlay, findViewById(R.id.tv_play), findViewById(R.id.tv_play_bind)
        )
        updateBindRow(
            "TapTap",
            "21",
            bindInfo?.bdTapTap, findViewById(R.id.tv_taptap), findViewById(R.id.tv_taptap_bind)
        )
        updateBindRow(
            "TikTok",
            "27",
            bindInfo?.bdTiktok, findViewById(R.id.tv_tiktok), findViewById(R.id.tv_tiktok_bind)
        )

        // Runs on every refresh, after the bind rows have been set.
        ThirdPartyAuthHandler.attach(this)
    }


    /**
     * Shows the wallet when the user center data asks for it. The text is label, currency and
     * amount joined with no separator: label "Balance: ", currency "USD" and amount 10 give
     * "Balance: USD10". Nothing here hides the wallet again once shown. The nickname is filled
     * only while blank, so a later userName change does not replace it.
     */
    private fun refreshWallet() {
        val center = PolicyLinks.getUserCenterData()
        if (center != null) {
            Log.d("QGUserCenterAct", "showWallet ${center.showWallet}")
            if (center.showWallet) {
                walletBalance?.text =
                    getString(R.string.hw_accountCenter_account_balance) + center.currency + center.amountBalance
                walletBalance?.visibility = View.VISIBLE
            }
        }
        val userData = PolicyLinks.getUserData()
        // If nickName itself is null, toString gives "null", which is not blank, so nothing is
        // set.
        if (nickName?.text.toString().isBlank() && userData != null ) {
            userData.userName?.let { nickName?.text = it }
        }
    }

    /**
     * The login check runs before any view setup. The early return keeps bindViews and the rest
     * from running on a screen that is already finishing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_accountcenter)
        val userData = PolicyLinks.getUserData()
        if (userData == null) {
            Log.d("QGUserCenterAct", "userData is null")
            showToast(R.string.qg_login_first)
            finish()
            return
        }
        bindViews()
        setupSideButtons()
        refreshUi()
    }

    /**
     * Shows again the content hidden in onPause, then asks the presenter to reload. The result
     * comes back through onUserCenterDataUpdated or onUserCenterDataFailed.
     */
    override fun onResume() {
        super.onResume()
        accountCenter?.visibility = View.VISIBLE
        presenter.loadUserCenterData()
    }

    override fun onPause() {
        super.onPause()
        // Hides the content whenever another screen or window takes the foreground; onResume
        // restores it.
        accountCenter?.visibility = View.GONE

    }

    /**
     * The exit listener is told after the default back handling, which closes the screen and so
     * also runs finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        BindFailedListenerHolder.getUserCenterListener().onexitUserCenter()
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * Every close path ends here, so the float view is refreshed after the screen finishes.
     */
    override fun finish() {
        super.finish()
        SDKImpl.getInstance().updateFloatView(this)
    }


    /**
     * Code 506 with RESULT_OK and data shows a loading state, then hands the result to
     * ThirdPartyAuthHandler. The loading is dismissed only when an EventBus action arrives. Code
     * 506 without success changes nothing, not even a refresh. Code 507 tells the listener about
     * the new bind state on success and refreshes either way. Every other code just refreshes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("QGUserCenterAct", "onActivityResult $requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            506 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        showLoading("")
                        ThirdPartyAuthHandler.handleActivityResult(this, requestCode, resultCode, data)
                    } else {
                        Log.e("QGUserCenterAct", "onActivityResult data is null")
                    }
                }
            }
            507 -> {
                if (resultCode == Activity.RESULT_OK) {
                    BindFailedListenerHolder.getUserCenterListener().onBindInfoChanged(
                        PolicyLinks.getUserData()?.uid, PolicyLinks.isAccountBound(), PolicyLinks.getUserBindInfo()
                    )
                }
                refreshUi()
            }
            else -> {
                refreshUi()
            }
        }


    }

    /**
     * Only the two named actions are handled, and both end the loading state that 506 started.
     * Other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: ActionEvent) {
        if (event.action == "action.userinfo_update") {
            dismissLoading()
            refreshUi()
        } else if (event.action == "action.show_alert") {
            dismissLoading()
            // The alert has one OK button with no handler and cannot be dismissed by touching
            // outside it.
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.hw_gameTips_title)
            builder.setMessage(event.message)
            builder.setPositiveButton(R.string.hw_network_dialog_ok, null)
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Builds the redeem page URL. data is the NO_WRAP Base64 of a JSON object holding product code
     * and uid. sign is the MD5 of a plain text form of the same two values with a fixed trailing
     * literal. Both forms read PolicyLinks separately, so they agree only while its values stay
     * the same between the two reads.
     */
    private fun buildRedeemUrl(): String {
        Log.d("QGUserCenterAct", "start load RedeemCode.")
        val json = JSONObject()
        try {
            json.put("productCode", PolicyLinks.getProductCode())
            // org.json drops a key whose value is null, so a missing uid leaves it out of the
            // JSON. The text below then carries the word "null" instead.
            json.put("uid", PolicyLinks.getUserData()?.uid)
        } catch (e: Exception) {
        }

        val text = "productCode=" +
                PolicyLinks.getProductCode() +
                "&uid=" + PolicyLinks.getUserData()?.uid +
                "&REDEEM_SIGN_KEY"

        val md5 = CommonUtils.getMD5Str(text)
        val infoStr = json.toString().toByteArray()
        val info = Base64.encode(infoStr, Base64.NO_WRAP)
        val data = String(info)
        val url: String =
            ServerConfig.baseUrl + "/secent/uorderCent" + "?clientLang=" + CommonUtils.getClientLang() + "&data=" + data + "&sign=" + md5

        return url
    }

    /**
     * The presenter gets this activity as its view, so its load results come back to the two
     * callbacks below.
     */
    override fun createPresenter(): UserCenterPresenter {
        return UserCenterPresenter(this)
    }

    /**
     * Only the wallet and blank nickname are redrawn; bind rows wait for an event or activity
     * result.
     */
    override fun onUserCenterDataUpdated() {
        refreshWallet()
    }

    /**
     * A failed load leaves the screen showing what it already had.
     */
    override fun onUserCenterDataFailed(message: String) {
        // empty no implementation
    }
}

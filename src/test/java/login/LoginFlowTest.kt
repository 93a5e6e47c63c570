package login

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login.LoginFragment
import com.syroria.biguo.openapi.AuthListener
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.MinjieGameSdk
import com.syroria.biguo.openapi.UserInfo
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.Api
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity
import config.PolicyLinks
import loading.LoadingDialogFragment
import login.ui.EmailLoginFragment
import login.ui.InviteCodeFragment
import login.ui.RegisterFragment
import login.ui.ResetPasswordFragment
import login.ui.ResetPasswordFragment2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.signin.SignInActivity
import stub.signin.SignInService
import support.Sdk
import util.SdkConfig
import org.json.JSONArray
import org.json.JSONObject
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private lateinit var game: Activity
    /**
     * Every login host a test built, so tearDown can pause, stop and destroy those the flow hasn't
     * already destroyed.
     */
    private val hosts = mutableListOf<ActivityController<SwitchAccountActivity>>()
    /**
     * Callback names in the order they fired; onSwitchAccount adds nothing.
     */
    private val outcomes = mutableListOf<String>()
    /**
     * The last user from onSuccess. Tests set it back to null before another login so idleUntil
     * waits for a new one.
     */
    private var user: UserInfo? = null

    private val listener = object : AuthListener {
        override fun onSuccess(info: UserInfo) {
            user = info
            outcomes += "success"
        }

        override fun onFailed(error: ErrorData) {
            outcomes += "failed"
        }

        override fun onCancel() {
            outcomes += "cancel"
        }

        override fun onLogout() {
            outcomes += "logout"
        }

        override fun onSwitchAccount(info: UserInfo) {}
    }

    @Before
    fun setUp() {
        Sdk.reset()
        // Every test starts with sign-ins succeeding; tests that need a cancel or a failure set
        // the answer themselves.
        SignInService.answer = SignInService.Answer.SUCCESS
        // A plain activity stands in for the game; auth starts the login host from it.
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = hosts.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * With normalLogin false, auth gives the guest account without any taps. agreed sets the
     * agreement checkbox state before the screens read it.
     */
    private fun init(normalLogin: Boolean = true, agreed: Boolean = true) {
        Sdk.meta("SDK_NORMAL_LOGIN", normalLogin)
        SdkConfig.setAgreementChecked(game, agreed)
        assertTrue(Sdk.init(game))
    }

    /** MinjieGameSdk.auth as the game calls it, and the login host it opens. */
    private fun openHost(): SwitchAccountActivity {
        MinjieGameSdk.getInstance().auth(game, listener)
        // auth only starts the host through an intent, which Robolectric doesn't run. The started
        // intent is therefore taken and checked to name SwitchAccountActivity.
        val started = shadowOf(game).nextStartedActivity
        assertEquals(SwitchAccountActivity::class.java.name, started.component!!.className)
        // Built from that same intent so it carries whatever extras auth put there; setup runs
        // create, start and resume.
        val controller = Robolectric.buildActivity(SwitchAccountActivity::class.java, started).setup()
        hosts += controller
        // Runs the looper so the first page fragment is attached before page() is read.
        idle()
        return controller.get()
    }

    private fun closeInvites() {
        // Turns off the invite prompt for product 1001 so logins finish without InviteCodeFragment
        // appearing; tests that need that page leave it on.
        Sdk.server.product("1001").getJSONObject("productConfig").put("regInvite", JSONObject().put("isOpen", false))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment shown in fragment_container, or null if there is none.
     */
    private fun SwitchAccountActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun SwitchAccountActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps a view a second after the last tap, then waits until [done] holds. */
    private fun SwitchAccountActivity.tap(id: Int, done: () -> Boolean = { true }) {
        // Moving the looper clock one second also runs any delayed work that falls due in that
        // second, before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
        assertTrue(Sdk.idleUntil { done() })
    }

    private fun SwitchAccountActivity.back(): SwitchAccountActivity {
        // On a sub-page, back returns to the previous fragment; on the main LoginFragment it
        // leaves the host. It returns the host so calls can be chained, as in openHost().back().
        onBackPressed()
        idle()
        return this
    }

    /**
     * True only while a LoadingDialogFragment is attached and its dialog is showing; tests use it
     * to check that a page isn't left waiting.
     */
    private fun loading(host: SwitchAccountActivity) =
        host.supportFragmentManager.fragments.any { it is LoadingDialogFragment && it.dialog?.isShowing == true }

    /**
     * Text of the latest toast, or null if none was shown since the last ShadowToast.reset.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** An email account on the server, made as the register page makes it. */
    private fun registered(account: String, password: String): String {
        var uid: String? = null
        Api.post("mail/send", mapOf("account" to account, "type" to 1)) {
            Api.post("register", mapOf("account" to account, "password" to password,
                "code" to Sdk.server.lastMailCode(account), "referralCode" to "")) { uid = it.data?.optString("uid") }
        }
        // A failed register leaves uid null and fails here.
        assertTrue(Sdk.idleUntil { uid != null })
        return uid!!
    }

    private fun emailLogin(host: SwitchAccountActivity, account: String, password: String, done: () -> Boolean) {
        host.type(R.id.et_account, account)
        host.type(R.id.et_password, password)
        host.tap(R.id.btn_login, done)
    }

    @Test
    fun freeLoginGivesTheDeviceGuestAccount() {
        init(normalLogin = false)
        // With normal login off, auth signs in without any screen. The first call makes the
        // device's guest account, so isFirstOpen is true and openId matches the uid stored in
        // PolicyLinks.
        MinjieGameSdk.getInstance().auth(game, listener)
        assertTrue(Sdk.idleUntil { user != null })
        val first = user!!
        assertTrue(first.isFirstOpen)
        assertTrue(first.token.isNotEmpty())
        assertEquals(PolicyLinks.getUserData()!!.uid, first.openId)

        // A second auth in the same process gives the same account, now with isFirstOpen false.
        user = null
        MinjieGameSdk.getInstance().auth(game, listener)
        assertTrue(Sdk.idleUntil { user != null })
        assertEquals(first.openId, user!!.openId)
        assertEquals(first.username, user!!.username)
        assertFalse(user!!.isFirstOpen)
    }

    @Test
    fun normalLoginShowsTheEnabledPagesAndButtonsBehindTheAgreement() {
        // Sets the login types for product 1001 to 1, 8 and 13; the Google button (8) shows and
        // the listed third-party buttons stay hidden.
        Sdk.server.product("1001").put("loginTypes", JSONArray(listOf("1", "8", "13")))
        closeInvites()
        // Agreement left unchecked: register and guest taps show the agreement toast and do
        // nothing else.
        init(agreed = false)
        val host = openHost()
        // The host opens on the email page.
        assertTrue(host.page() is EmailLoginFragment)
        host.tap(R.id.tv_register)
        assertEquals(host.getString(R.string.sdk_agreement_content3), toast())
        assertTrue(host.page() is EmailLoginFragment)

        // Back from the email page reaches the main LoginFragment, which holds the third-party
        // buttons.
        host.back()
        assertTrue(host.page() is LoginFragment)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_google_login).visibility)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_agreement).visibility)
        for (hidden in listOf(R.id.ib_facebook, R.id.ib_vk, R.id.ib_naver, R.id.ib_tiktok, R.id.ib_qoo)) {
            assertEquals(View.GONE, host.findViewById<View>(hidden).visibility)
        }
        // Clears the earlier toast so the next check must see a new one.
        ShadowToast.reset()
        host.tap(R.id.ll_guest_login_new)
        assertEquals(host.getString(R.string.sdk_agreement_content3), toast())
        assertFalse(loading(host))

        // Tapping the checkbox stores the agreement through SdkConfig. The same guest tap then
        // logs in and closes the host, with exactly one success callback.
        host.findViewById<View>(R.id.cb_agree).performClick()
        assertTrue(SdkConfig.isAgreementChecked(host))
        host.tap(R.id.ll_guest_login_new) { host.isFinishing }
        assertEquals(listOf("success"), outcomes)
    }

    @Test
    fun emailLoginChecksThePassword() {
        val uid = registered("ann@example.com", "secret1")
        init()
        val host = openHost()
        val button = host.findViewById<TextView>(R.id.btn_login)

        // Empty password: the tap does nothing visible, the button stays clickable and no loading
        // shows.
        emailLogin(host, "ann@example.com", "", { true })
        assertTrue(button.isClickable)
        assertFalse(loading(host))

        // A wrong password toasts the server's message and leaves the page open and the button
        // clickable for another try.
        emailLogin(host, "ann@example.com", "wrong", { toast() != null })
        assertEquals("wrong password", toast())
        assertTrue(button.isClickable)
        assertFalse(host.isFinishing)

        // The account made by registered before init logs in with isFirstOpen false.
        emailLogin(host, "ann@example.com", "secret1") { user != null }
        assertEquals(uid, user!!.openId)
        assertEquals("ann@example.com", user!!.username)
        assertFalse(user!!.isFirstOpen)
        assertTrue(host.isFinishing)
    }

    @Test
    fun aLoginPageRestoredInANewProcessReachesTheServer() {
        val uid = registered("eve@example.com", "secret2")
        init()
        openHost()
        val state = Bundle()
        // Saves the host's state and destroys it, then clears the SDK's static state as a process
        // death would.
        hosts.last().pause().stop().saveInstanceState(state).destroy()
        Sdk.newProcess()
        // Built from the saved state alone, with no intent. ServerConfig.baseUrl is empty after
        // newProcess, so the login below only succeeds if the restored page reaches the server
        // again.
        val host = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup(state).also { hosts += it }.get()
        assertTrue(host.page() is EmailLoginFragment)
        emailLogin(host, "eve@example.com", "secret2") { PolicyLinks.getUserData() != null }
        assertEquals(uid, PolicyLinks.getUserData()!!.uid)
    }

    @Test
    fun everyThirdPartyButtonLogsInWithItsProvidersAccount() {
        // Adds type 22 to the login types so that the qoo button is shown as well.
        Sdk.server.product("1001").getJSONArray("loginTypes").put("22")
        closeInvites()
        init()
        // Each button is paired with the openType its login should store; the linked map keeps the
        // taps in this order.
        val buttons = linkedMapOf(R.id.ib_facebook to "6", R.id.ll_google_login to "8", R.id.ib_naver to "9",
            R.id.ib_twitter to "10", R.id.ib_line to "11", R.id.ib_vk to "14", R.id.ib_apple to "16",
            R.id.ib_playgame to "17", R.id.ib_taptap to "21", R.id.ib_qoo to "22", R.id.ib_tiktok to "27")
        val uids = mutableSetOf<String>()
        for ((button, openType) in buttons) {
            SignInService.setAccount(openType, "gamer$openType")
            // A fresh host for each button, since each successful login finishes its host.
            val host = openHost().back()
            user = null
            host.tap(button)
            // When the tap started SignInActivity, that activity is built and its result is handed
            // back to the host as an activity result; other buttons sign in without it.
            shadowOf(host).nextStartedActivity?.takeIf { it.component?.className == SignInActivity::class.java.name }?.let {
                val signIn = Robolectric.buildActivity(SignInActivity::class.java, it).setup().get()
                shadowOf(host).receiveResult(it, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
            }
            assertTrue(openType, Sdk.idleUntil { user != null })
            assertEquals(openType, PolicyLinks.getUserData()!!.openType)
            if (openType != "14" && openType != "27") assertEquals("gamer$openType", user!!.username)
            uids += user!!.openId
            assertTrue(host.isFinishing)
        }
        // Each provider's account gets its own uid: 11 buttons give 11 distinct openIds.
        assertEquals(buttons.size, uids.size)
    }

    @Test
    fun aCancelledOrFailedSignInLeavesThePage() {
        init()
        val host = openHost().back()
        SignInService.answer = SignInService.Answer.CANCEL
        // A cancelled sign-in only ends the loading and leaves the LoginFragment in place.
        host.tap(R.id.ll_google_login) { !loading(host) }
        assertTrue(host.page() is LoginFragment)

        SignInService.answer = SignInService.Answer.FAIL
        SignInService.failMessage = "no network"
        // A failed sign-in toasts the provider's message. Neither outcome reaches the game's
        // listener.
        host.tap(R.id.ib_facebook) { toast() != null }
        assertEquals("no network", toast())
        assertFalse(loading(host))
        assertFalse(host.isFinishing)
        assertTrue(outcomes.isEmpty())
    }

    @Test
    fun registerLogsTheNewAccountIn() {
        init()
        var registered: Pair<String, String>? = null
        // QuickGameManager's register callback receives the new account's uid and name.
        QuickGameManager.getInstance().setRegisterCallback { uid, name -> registered = uid to name }
        val host = openHost()
        host.tap(R.id.tv_register)
        assertTrue(host.page() is RegisterFragment)
        host.type(R.id.et_account, "bo@example.com")
        host.type(R.id.et_password, "pass12")
        val send = host.findViewById<TextView>(R.id.tv_send_code)
        // Sending the code disables the button while it counts down, showing text such as "59s";
        // the range 58..60 allows for a second or two passing.
        host.tap(R.id.tv_send_code) { !send.isEnabled }
        assertTrue(send.text.toString().removeSuffix("s").toInt() in 58..60)

        // A code with an extra x in front is rejected and the register page stays.
        host.type(R.id.et_verify_code, "x" + Sdk.server.lastMailCode("bo@example.com"))
        host.tap(R.id.tv_submit) { toast() != null }
        assertEquals("wrong verification code", toast())
        assertTrue(host.page() is RegisterFragment)

        host.type(R.id.et_verify_code, Sdk.server.lastMailCode("bo@example.com")!!)
        // With the right code, the account is made and the invite page follows. back skips that
        // page, and only then does the login reach the listener.
        host.tap(R.id.tv_submit) { host.page() is InviteCodeFragment }
        host.back()
        assertTrue(Sdk.idleUntil { user != null })
        assertEquals("bo@example.com", user!!.username)
        assertTrue(user!!.isFirstOpen)
        assertEquals(user!!.openId to "bo@example.com", registered)

        // The second registration enters WELCOME1 on the register page itself, so no back is
        // needed: the login reaches the listener and the host finishes.
        user = null
        val invited = openHost()
        invited.tap(R.id.tv_register)
        invited.type(R.id.et_account, "di@example.com")
        invited.type(R.id.et_password, "pass12")
        invited.tap(R.id.tv_send_code) { Sdk.server.lastMailCode("di@example.com") != null }
        invited.type(R.id.et_verify_code, Sdk.server.lastMailCode("di@example.com")!!)
        invited.type(R.id.et_referral_code, "WELCOME1")
        invited.tap(R.id.tv_submit) { user != null }
        assertTrue(user!!.isFirstOpen)
        assertTrue(invited.isFinishing)
    }

    @Test
    fun resetPasswordReplacesTheOldOne() {
        registered("cy@example.com", "old123")
        init()
        val host = openHost()
        host.tap(R.id.tv_forgot)
        assertTrue(host.page() is ResetPasswordFragment)
        host.type(R.id.et_account, "cy@example.com")
        host.tap(R.id.tv_submit) { host.page() is ResetPasswordFragment2 }
        host.type(R.id.et_password, "new456")
        host.type(R.id.et_verify_code, Sdk.server.lastMailCode("cy@example.com")!!)
        // The new password is set and the host returns to the email page with the success toast.
        host.tap(R.id.tv_submit) { host.page() is EmailLoginFragment }
        assertEquals(host.getString(R.string.qg_str_success), toast())

        // The old password now gives wrong password, and the new one logs in.
        emailLogin(host, "cy@example.com", "old123") { toast() == "wrong password" }
        emailLogin(host, "cy@example.com", "new456") { user != null }
        assertEquals("cy@example.com", user!!.username)
    }

    @Test
    fun inviteCodeFollowsANewAccountsFirstLogin() {
        init()
        val host = openHost().back()
        // A guest login of a new account opens the invite page before reporting to the game.
        host.tap(R.id.ib_guest) { host.page() is InviteCodeFragment }
        host.type(R.id.et_code, "NOPE1234")
        host.tap(R.id.tv_submit) { toast() != null }
        assertEquals("invalid invite code", toast())
        host.type(R.id.et_code, "WELCOME1")
        // A valid code shows the success toast, but the listener is still not called. back leaves
        // the page, and the pending success arrives then.
        host.tap(R.id.tv_submit) { toast() == host.getString(R.string.qg_str_success) }
        assertTrue(outcomes.isEmpty())
        host.back()
        assertTrue(Sdk.idleUntil { user != null })
        assertTrue(user!!.isFirstOpen)
        assertTrue(host.isFinishing)
    }

    @Test
    fun exitCancelsAndLogoutClosesTheScreens() {
        init()
        val host = openHost()
        // Two backs: from the email page to LoginFragment, then out of the host, which reports
        // cancel.
        host.back().back()
        assertEquals(listOf("cancel"), outcomes)
        assertTrue(host.isFinishing)

        val second = openHost()
        // accountLogout reports logout and finishes the open host.
        MinjieGameSdk.getInstance().accountLogout(game)
        idle()
        assertEquals(listOf("cancel", "logout"), outcomes)
        assertTrue(second.isFinishing)
    }
}

/*
 * Exercises the user center screen opened by goToPlatform: what it shows for the logged-in
 * account, binding and unbinding login providers, changing an email password, logging out or
 * switching account, and its side buttons. Every test resets Sdk and starts from a plain activity,
 * and init writes per-product settings into Sdk.server before calling Sdk.init. guest logs in
 * through the facade, while emailUser registers and logs in straight through Api. Screens are
 * opened by taking the intent the previous activity started and building it, so each step relies
 * on the one before having started exactly that intent. AuthListener callbacks land in users and
 * outcomes, which later assertions count.
 */
package center

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.login.LoginFragment
import com.syroria.biguo.openapi.AuthListener
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.GameRoleInfo
import com.syroria.biguo.openapi.MinjieGameSdk
import com.syroria.biguo.openapi.RoleData
import com.syroria.biguo.openapi.UserInfo
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.activity.HWModifyPwActivity
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.Api
import com.torrora.android.sdk.impl.BindManager
import com.torrora.android.sdk.innerbean.BindInfo
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity
import config.PolicyLinks
import core.BindFailedListenerHolder
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.ServerConfig
import stub.signin.SignInService
import support.Sdk
import util.CommonUtils
import util.SdkConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserCenterTest {
    private lateinit var game: Activity
    /**
     * openId of every successful login, in order; tests index it to tell accounts apart.
     */
    private val users = mutableListOf<String>()
    private val outcomes = mutableListOf<String>()

    private val listener = object : AuthListener {
        override fun onSuccess(user: UserInfo) {
            users += user.openId
        }

        override fun onFailed(error: ErrorData) {}
        override fun onCancel() {}
        override fun onLogout() {
            outcomes += "logout"
        }

        override fun onSwitchAccount(user: UserInfo) {}
    }

    @Before
    fun setUp() {
        Sdk.reset()
        // roleId is static, so without this a role logged by another test would show in the role
        // row.
        SDKImpl.roleId = null
        // Provider sign-ins succeed unless a test changes the answer.
        SignInService.answer = SignInService.Answer.SUCCESS
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * product runs against the product JSON for appId on Sdk.server before init, so init sees its
     * settings.
     */
    private fun init(appId: String = "1001", product: JSONObject.() -> Unit = {}) {
        Sdk.server.product(appId).product()
        assertTrue(Sdk.init(game, appId))
    }

    private fun guest() {
        // Waits for one more onSuccess than before, so it also works for a second login in the
        // same test.
        val before = users.size
        MinjieGameSdk.getInstance().auth(game, listener)
        assertTrue(Sdk.idleUntil { users.size > before })
    }

    /** An email account registered on the server and logged in. */
    private fun emailUser(account: String, password: String) {
        var user: QGUserData? = null
        // The register call runs inside the mail callback, so the code it sends is the one just
        // mailed; the user is then set through onLoginSuccess, not auth, so users does not grow.
        Api.post("mail/send", mapOf("account" to account, "type" to 1)) {
            Api.post("register", mapOf("account" to account, "password" to password,
                "code" to Sdk.server.lastMailCode(account), "referralCode" to "")) { user = QGUserData.fromJson(it.data) }
        }
        assertTrue(Sdk.idleUntil { user != null })
        QuickGameManager.getInstance().onLoginSuccess(user)
    }

    /**
     * Returns the raw server code; 0 is success here and other codes are compared as returned.
     */
    private fun emailLogin(account: String, password: String): Int {
        var code: Int? = null
        Api.post("login/email", mapOf("account" to account, "password" to password)) { code = it.code }
        assertTrue(Sdk.idleUntil { code != null })
        return code!!
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun center(): UserCenterActivity {
        MinjieGameSdk.getInstance().goToPlatform(game, RoleData())
        // Takes the next started intent, so an earlier started activity still queued would fail
        // the class check in open.
        return open(UserCenterActivity::class.java, shadowOf(game).nextStartedActivity)
    }

    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun dialog(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        // Idles after the click so work the button posts has run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Runs the ThirdBindHelpActivity this screen started to its end and hands its result back; answers the result code. */
    private fun UserCenterActivity.bindResult(action: () -> Unit = {}): Int {
        val request = shadowOf(this).nextStartedActivityForResult
        // The request code must be 507; the helper then runs until it finishes by itself, and its
        // result code and intent are fed back to the center as a real activity result would be.
        assertEquals(507, request.requestCode)
        val helper = open(ThirdBindHelpActivity::class.java, request.intent)
        // action deals with anything the helper shows, such as a confirm dialog, before the wait
        // for it to finish.
        action()
        assertTrue(Sdk.idleUntil { helper.isFinishing })
        val result = shadowOf(helper)
        shadowOf(this).receiveResult(request.intent, result.resultCode, result.resultIntent)
        return result.resultCode
    }

    private fun loadedUrl(from: Activity): String {
        val page = open(HWWebViewActivity::class.java, shadowOf(from).nextStartedActivity)
        val web = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        return shadowOf(web).lastLoadedUrl
    }

    @Test
    fun showsTheAccountItsBindRowsWalletAndRole() {
        Sdk.meta("SDK_SHOW_UID", true)
        // With only these three login types, the email and facebook rows are expected and the
        // google and line rows are not.
        init { put("loginTypes", JSONArray(listOf("1", "13", "6"))) }
        guest()
        MinjieGameSdk.getInstance().logGameRole(game, GameRoleInfo().setEventType(GameRoleInfo.TYPE_GAME_ROLE_LOGIN)
            .setRoleData(RoleData().setRoleId("role-7").setServerId("s1")))
        val uc = center()
        val user = PolicyLinks.getUserData()!!
        assertEquals(user.userName, uc.text(R.id.tv_nick_name))
        assertEquals("uid: ${user.uid}", uc.text(R.id.tv_userId))
        assertTrue(uc.shown(R.id.accountCenter_email) && uc.shown(R.id.accountCenter_facebook))
        assertFalse(uc.shown(R.id.accountCenter_google) || uc.shown(R.id.accountCenter_line))
        assertEquals("Bind", uc.text(R.id.tv_facebook_bind))
        // The wallet balance arrives later, so its row is awaited before its text is read.
        assertTrue(Sdk.idleUntil { uc.shown(R.id.tv_wallet_balance) })
        assertEquals("Balance: USD10.00", uc.text(R.id.tv_wallet_balance))
        assertTrue(uc.shown(R.id.accountCenter_role_id))
        assertEquals("role-7", uc.text(R.id.tv_accountCenter_role_id))
        // Copy puts the role id on the clipboard as the first clip item.
        uc.click(R.id.tv_accountCenter_copy)
        val clip = (uc.getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("role-7", clip.getItemAt(0).text.toString())
    }

    @Test
    fun bindsAndUnbindsAProviderFromItsRow() {
        init()
        guest()
        // The next sign-in for open type 8 answers gplayer, the name the google row is then
        // expected to show.
        SignInService.setAccount("8", "gplayer")
        var changed: BindInfo? = null
        // The listener keeps the bind info of each change, so changed holds the latest one.
        BindFailedListenerHolder.setUserCenterListener(object : BindFailedListenerHolder.UserCenterListener {
            override fun onexitUserCenter() {}
            override fun onBindInfoChanged(uid: String?, bound: Boolean, bindInfo: BindInfo?) {
                changed = bindInfo
            }
        })
        val uc = center()
        uc.click(R.id.tv_googleplus_bind)
        assertEquals(Activity.RESULT_OK, uc.bindResult())
        assertEquals("Bound", toast())
        assertEquals("gplayer", changed?.bindGoogle?.otherAccountName)
        assertEquals("Google ( gplayer )", uc.text(R.id.tv_googleplus))
        assertEquals("Unbind", uc.text(R.id.tv_googleplus_bind))

        uc.click(R.id.tv_googleplus_bind)
        // Unbinding asks for confirmation first; the positive button lets the helper finish with
        // RESULT_OK and clears the stored google binding.
        assertEquals(Activity.RESULT_OK, uc.bindResult { dialog(DialogInterface.BUTTON_POSITIVE) })
        assertEquals("Google", uc.text(R.id.tv_googleplus))
        assertEquals("Bind", uc.text(R.id.tv_googleplus_bind))
        assertNull(PolicyLinks.getUserBindInfo()!!.bindGoogle)
    }

    @Test
    fun refusedBeforeLoginAndOnAGuestOrCancelledUnbind() {
        init()
        // Before login the center finishes at once and toasts a prompt.
        assertTrue(center().isFinishing)
        assertEquals("Please log in first", toast())

        guest()
        val guestUser = PolicyLinks.getUserData()
        val uc = center()
        // Binding another account while logged in as guest is expected to show a message and,
        // after confirming, end cancelled with the very same user object still current.
        BindManager.handleBindClick(uc, true, "8")
        assertEquals(Activity.RESULT_CANCELED, uc.bindResult {
            val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message
            assertEquals(uc.getString(R.string.hw_accountCenter_msg_bindOther), message)
            dialog(DialogInterface.BUTTON_POSITIVE)
        })
        assertTrue(guestUser === PolicyLinks.getUserData())

        // The first click binds google; the second starts an unbind that the negative button
        // cancels, so the row stays Unbind and the server still holds a binding to remove.
        uc.click(R.id.tv_googleplus_bind)
        uc.bindResult()
        uc.click(R.id.tv_googleplus_bind)
        assertEquals(Activity.RESULT_CANCELED, uc.bindResult { dialog(DialogInterface.BUTTON_NEGATIVE) })
        assertEquals("Unbind", uc.text(R.id.tv_googleplus_bind))
        var code: Int? = null
        Api.post("unbind", mapOf("openType" to "8")) { code = it.code }
        assertTrue(Sdk.idleUntil { code == 0 })
    }

    @Test
    fun changesTheEmailAccountsPassword() {
        init()
        emailUser("a@b.co", "old-pass")
        val uc = center()
        assertEquals("Email ( a@b.co )", uc.text(R.id.tv_email))
        assertEquals("Change password", uc.text(R.id.tv_email_bind))
        uc.click(R.id.tv_email_bind)
        val page = open(HWModifyPwActivity::class.java, shadowOf(uc).nextStartedActivity)
        // Toasts are reset before each submit so the wait sees only the toast that this submit
        // produced.
        fun submit(old: String, new: String) {
            page.findViewById<EditText>(R.id.et_old_password).setText(old)
            page.findViewById<EditText>(R.id.et_new_password).setText(new)
            ShadowToast.reset()
            page.click(R.id.tv_modify_submit)
            assertTrue(Sdk.idleUntil { toast() != null })
        }
        submit("not-it", "new-pass")
        assertEquals("wrong password", toast())
        assertFalse(page.isFinishing)
        // A rejected change must leave the old password working.
        assertEquals(0, emailLogin("a@b.co", "old-pass"))

        submit("old-pass", "new-pass")
        assertEquals("Success", toast())
        assertTrue(page.isFinishing)
        assertEquals(0, emailLogin("a@b.co", "new-pass"))
        // After the change, the old password is refused with 1002.
        assertEquals(1002, emailLogin("a@b.co", "old-pass"))
    }

    @Test
    fun logoutRowLogsOutOrSwitchesAccount() {
        init { getJSONObject("productConfig").put("regInvite", JSONObject().put("isOpen", false)) }
        guest()
        center().apply {
            click(R.id.tv_logoutAccount)
            dialog(DialogInterface.BUTTON_POSITIVE)
            assertEquals(listOf("logout"), outcomes)
            assertNull(PolicyLinks.getUserData())
            // The logout callback and the cleared user come before the center itself finishes,
            // which is why only the finish is awaited.
            assertTrue(Sdk.idleUntil { isFinishing })
        }

        guest()
        // With switch-account mode on and the agreement accepted, the row reads Switch account and
        // opens SwitchAccountActivity instead of a logout dialog.
        Sdk.meta("SDK_USE_SWITCH_ACCOUNT", true)
        SdkConfig.setAgreementChecked(game, true)
        val uc = center()
        assertEquals("Switch account", uc.text(R.id.tv_logoutAccount))
        uc.click(R.id.tv_logoutAccount)
        val host = open(SwitchAccountActivity::class.java, shadowOf(uc).nextStartedActivity)
        // Advances the clock one second so delayed work in the switch host has run and shown the
        // login fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginFragment)
        SignInService.setAccount("6", "other")
        host.click(R.id.ib_facebook)
        // users reaches 3 with the two guest logins and this facebook login; the new openId
        // differs from the second guest's and becomes the current uid.
        assertTrue(Sdk.idleUntil { users.size == 3 })
        assertTrue(users[2] != users[1])
        assertEquals(users[2], PolicyLinks.getUserData()!!.uid)
        // A successful switch is expected to close both the switch host and the center.
        assertTrue(host.isFinishing && uc.isFinishing)
    }

    @Test
    fun sideButtonsOpenPagesShareServiceAndDeleteTheAccount() {
        init { getJSONObject("productConfig").put("initCZurl", true) }
        guest()
        // The email account logs in over the guest, so the deletion at the end removes the email
        // account.
        emailUser("del@example.com", "pw-123")
        MinjieGameSdk.getInstance().logGameRole(game, GameRoleInfo().setRoleData(RoleData().setRoleId("r9").setServerId("s3")))
        var serviceClicks = 0
        BindFailedListenerHolder.setCustomerServiceListener { serviceClicks++ }
        val uc = center()
        val user = PolicyLinks.getUserData()!!

        uc.click(R.id.ll_account_side_redeem)
        val redeem = loadedUrl(uc)
        assertTrue(redeem.startsWith(ServerConfig.baseUrl + "/secent/uorderCent?clientLang=" + CommonUtils.getClientLang()))
        // The data parameter is base64-encoded JSON carrying the uid; flag 0 is Base64.DEFAULT.
        val data = JSONObject(String(Base64.decode(redeem.substringAfter("&data=").substringBefore("&"), 0)))
        assertEquals(user.uid, data.getString("uid"))
        // The sign is the MD5 of productCode and uid joined as a query string with REDEEM_SIGN_KEY
        // added, for example productCode=1001&uid=<uid>&REDEEM_SIGN_KEY.
        assertTrue(redeem.endsWith("&sign=" + CommonUtils.getMD5Str("productCode=1001&uid=${user.uid}&REDEEM_SIGN_KEY")))

        uc.click(R.id.ll_account_side_gift)
        assertEquals("https://example.com/gift", loadedUrl(uc))
        uc.click(R.id.accountCenter_czptb)
        // channelCode is expected with an empty value at the end of the URL.
        assertEquals("${ServerConfig.baseUrl}/secent/czPtb?productCode=1001&authToken=${user.token}" +
            "&clientLang=${CommonUtils.getClientLang()}&channelCode=", loadedUrl(uc))

        uc.click(R.id.ll_account_side_fbshare)
        val chooser = shadowOf(uc).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text ends with the server
        // and role logged above.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Server s3, role ID r9"))

        uc.click(R.id.ll_custom_service)
        // The service row only calls the registered listener, once per click.
        assertEquals(1, serviceClicks)

        // Deleting the account logs out, and logging in with the deleted email then returns 1
        // instead of 0.
        uc.click(R.id.ll_trash)
        dialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(Sdk.idleUntil { outcomes == listOf("logout") })
        assertNull(PolicyLinks.getUserData())
        assertEquals(1, emailLogin("del@example.com", "pw-123"))
    }
}

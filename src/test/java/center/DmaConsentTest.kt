/*
 * Checks the consent screens shown when SDK_SHOW_DMA_UI2 is on: the first-run prompt that init
 * starts, the per-option config screen, and how a choice is stored and restored. Each stored
 * choice is read back from the SDK_DMA_OPTION preferences under firebase, where the tests expect 1
 * after an allowed choice and 0 after a denied one. started drains the intents an activity has
 * started until one targets the wanted class and then builds that activity, so other intents
 * started by init, such as permission requests, are skipped.
 */
package center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.syroria.biguo.openapi.AuthListener
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.MinjieGameSdk
import com.syroria.biguo.openapi.RoleData
import com.syroria.biguo.openapi.UserInfo
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.dma.DMAOptionUI2Activity
import com.torrora.android.sdk.dma.DMAOptionUI2ConfigActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.Sdk

@RunWith(RobolectricTestRunner::class)
class DmaConsentTest {
    private lateinit var game: Activity

    @Before
    fun setUp() {
        Sdk.reset()
        Sdk.meta("SDK_SHOW_DMA_UI2", true)
        // privacyUrl is only a file name; the policy test below expects it to be loaded from the
        // app's assets.
        Sdk.server.product("1002").put("privacyUrl", "privacy.html")
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Fails at once if the intent targets another class, then builds the activity through its full
     * lifecycle so its views exist.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The activity [from] started last of class [cls] (init also asks for permissions). */
    private fun <T : Activity> started(from: Activity, cls: Class<T>) =
        open(cls, generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name })

    /**
     * performClick returns true only when a click listener ran, so this also catches a view that
     * has no listener.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<android.view.View>(id).performClick())

    /**
     * -1 is the value read back when nothing has been saved under firebase.
     */
    private fun saved() = game.getSharedPreferences("SDK_DMA_OPTION", Context.MODE_PRIVATE).getInt("firebase", -1)

    private fun config() = open(DMAOptionUI2ConfigActivity::class.java, Intent(game, DMAOptionUI2ConfigActivity::class.java))

    private fun DMAOptionUI2ConfigActivity.shownState(): String {
        val list = findViewById<ListView>(R.id.lv_option)
        // Renders the first row of the option list through its adapter and reads its state label.
        return list.adapter.getView(0, null, list).findViewById<TextView>(R.id.tv_consent_state).text.toString()
    }

    private fun loadedUrl(from: Activity): String {
        val page = started(from, HWWebViewActivity::class.java)
        // Expects the page activity to put its WebView as the first child of the content view.
        return shadowOf(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
    }

    @Test
    fun initAsksForConsentUntilAChoiceIsSaved() {
        // On the first init with nothing saved, the prompt is expected; btn_1 saves 1 and closes
        // it.
        assertTrue(Sdk.init(game, "1002"))
        started(game, DMAOptionUI2Activity::class.java).apply {
            click(R.id.btn_1)
            assertTrue(isFinishing)
        }
        assertEquals(1, saved())

        // btn_2 closes the prompt and opens the config screen showing the saved Allowed; btn_1
        // flips the row to Denied and btn_3 saves that as 0.
        open(DMAOptionUI2Activity::class.java, Intent(game, DMAOptionUI2Activity::class.java)).apply {
            click(R.id.btn_2)
            assertTrue(isFinishing)
            started(this, DMAOptionUI2ConfigActivity::class.java).apply {
                assertEquals("Allowed", shownState())
                click(R.id.btn_1)
                assertEquals("Denied", shownState())
                click(R.id.btn_3)
                assertTrue(isFinishing)
            }
        }
        assertEquals(0, saved())

        // Built by hand instead of through open so the controller can recreate the activity.
        Robolectric.buildActivity(DMAOptionUI2ConfigActivity::class.java, Intent(game, DMAOptionUI2ConfigActivity::class.java)).setup().apply {
            assertEquals("Denied", get().shownState())
            get().click(R.id.btn_2)
            recreate() // a rotation keeps the choice not yet saved
            assertEquals("Allowed", get().shownState())
            get().click(R.id.btn_3)
        }
        assertEquals(1, saved())
        config().apply {
            assertEquals("Allowed", shownState())
            // Backing out of the config screen is expected to store 0, although the row showed
            // Allowed.
            onBackPressed()
            assertTrue(isFinishing)
        }
        assertEquals(0, saved())

        assertTrue(Sdk.init(game, "1002"))
        // Once a choice is stored, a second init starts no activity with a component; intents
        // without one are ignored.
        assertTrue(generateSequence { shadowOf(game).nextStartedActivity }.none { it.component != null })
    }

    @Test
    fun userCenterEntryOpensTheConfigWithItsPolicyPages() {
        assertTrue(Sdk.init(game, "1002"))
        shadowOf(game).clearNextStartedActivities()
        var logged = false
        MinjieGameSdk.getInstance().auth(game, object : AuthListener {
            override fun onSuccess(user: UserInfo) {
                logged = true
            }

            override fun onFailed(error: ErrorData) {}
            override fun onCancel() {}
            override fun onLogout() {}
            override fun onSwitchAccount(user: UserInfo) {}
        })
        // The user center refuses to open before login, so the auth callback is awaited before
        // goToPlatform.
        assertTrue(Sdk.idleUntil { logged })
        MinjieGameSdk.getInstance().goToPlatform(game, RoleData())
        val uc = started(game, UserCenterActivity::class.java)
        // ll_dma in the user center opens the same config screen, whose two links are checked
        // next.
        uc.click(R.id.ll_dma)
        val config = started(uc, DMAOptionUI2ConfigActivity::class.java)
        config.click(R.id.tv_agreement)
        assertEquals("https://example.com/agreement", loadedUrl(config))
        config.click(R.id.tv_privacy)
        assertEquals("file:///android_asset/privacy.html", loadedUrl(config))
    }
}

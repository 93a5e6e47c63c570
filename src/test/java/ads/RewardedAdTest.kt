/*
 * Drives rewarded ads through the SDK facade under Robolectric, covering consent handling during
 * init, loading, showing behind a loading dialog, failure codes and the ads-off path. setUp clears
 * the three ad singletons by reflection, resets which units MaxRewardedAd fills and whether
 * display fails, and writes the metadata that turns ads on, so each test starts from the same
 * state. Rec records every listener callback as a short string in arrival order, so tests can
 * compare whole event sequences. Sdk.idleUntil and idle() run queued main-looper work until the
 * awaited callback has arrived.
 */
package ads

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentDialogState
import com.syroria.biguo.applovin.MinjieAppLovinClient
import com.syroria.biguo.applovin.reward.MinjieRewardedAdAction
import com.syroria.biguo.channel.logic.ad.applovin.MinjieApplovinManager
import com.syroria.biguo.openapi.AwardedADInfo
import com.syroria.biguo.openapi.AwardedAdListener
import com.syroria.biguo.openapi.AwardedAdResult
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.InitInfo
import com.syroria.biguo.openapi.InitListener
import com.syroria.biguo.openapi.InitResult
import com.syroria.biguo.openapi.MinjieGameSdk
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
import org.robolectric.shadows.ShadowDialog
import support.Sdk

@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {
    private lateinit var activity: Activity
    /**
     * A getter, so each use fetches the current singleton instead of one captured when the test
     * object was built.
     */
    private val sdk get() = MinjieGameSdk.getInstance()

    /**
     * Keeps only the last result and the last error; load and play failures share error, so a
     * later failure overwrites an earlier one.
     */
    private class Rec : AwardedAdListener {
        val events = mutableListOf<String>()
        var result: AwardedAdResult? = null
        var error: ErrorData? = null
        override fun onPlayFinished(r: AwardedAdResult) { events += "finished"; result = r }
        override fun onPlayFailed(e: ErrorData) { events += "playFailed"; error = e }
        override fun onSkipped() { events += "skipped" }
        override fun onLoadFailed(e: ErrorData) { events += "loadFailed"; error = e }
        override fun onLoadFinished() { events += "loaded" }
    }

    private fun info(unit: String, tag: String) = AwardedADInfo.Builder().setAdUnitId(unit).setAdSceneTag(tag).build()

    /**
     * Tests that vary one key call this again first, so a change made for one case does not carry
     * into the next.
     */
    private fun adsOn() {
        Sdk.reset()
        Sdk.meta("MJ_ENABLE_AD", true)
        Sdk.meta("MJ_APPLOVIN_KEY", "sdk-key")
        Sdk.meta("MJ_APPLOVIN_UNIT_ID", "unit-default")
        Sdk.meta("MJ_NEED_AD_GDPR_TIPS", true)
    }

    /**
     * Runs every task already queued on the paused main looper, so a stray callback posted after a
     * wait still shows up before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // the ad singletons outlive a test; start each from a fresh client and ad cache
        for (c in listOf(MinjieApplovinManager::class.java, MinjieAppLovinClient::class.java, MinjieRewardedAdAction::class.java))
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Only these two units are filled, so any other unit id fails to load unless a test adds
        // it, as the show test does with unit-show.
        MaxRewardedAd.fillableUnits.apply { clear(); addAll(listOf("unit-default", "unit-a")) }
        MaxRewardedAd.failDisplay = false
        // With DOES_NOT_APPLY init goes on without a consent dialog; tests that need the dialog
        // switch to APPLIES before calling init.
        AppLovinSdk.consentDialogState = ConsentDialogState.DOES_NOT_APPLY
        adsOn()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun initWaitsForTheConsentDialogWhereConsentApplies() {
        AppLovinSdk.consentDialogState = ConsentDialogState.APPLIES
        var ok: Boolean? = null
        sdk.init(activity, InitInfo("1001"), object : InitListener {
            override fun onSuccess(r: InitResult) { ok = true }
            override fun onFailed(e: ErrorData) { ok = false }
        })
        // With consent applying and the tips flag on, init is expected to show an alert and hold
        // back its listener, so ok must still be null after idling.
        assertTrue(Sdk.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        idle()
        assertNull(ok)
        // Pressing the positive button is expected to finish init and also store consent as
        // granted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Sdk.idleUntil { ok == true })
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity))
    }

    @Test
    fun consentStatesWithoutDialogGoOnAtOnce() {
        // Each pair is a consent state plus an extra precondition, and all four must let init
        // finish without any dialog: consent not applying, state unknown, the tips flag off, or an
        // answer already stored.
        val cases = listOf(
            ConsentDialogState.DOES_NOT_APPLY to {},
            ConsentDialogState.UNKNOWN to {},
            ConsentDialogState.APPLIES to { Sdk.meta("MJ_NEED_AD_GDPR_TIPS", false) },
            // last: the answer stored here stays for the rest of the test
            ConsentDialogState.APPLIES to { AppLovinPrivacySettings.setHasUserConsent(false, activity) })
        for ((state, prepare) in cases) {
            adsOn()
            AppLovinSdk.consentDialogState = state
            prepare()
            // The state name is the failure message, so a failing case names itself.
            assertTrue("$state", Sdk.init(activity))
        }
        // One check after the loop covers every case, since no dialog may have been created in any
        // of them.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun loadAwardedAdvertisementLoadsTheUnit() {
        assertTrue(Sdk.init(activity))
        val rec = Rec()
        sdk.loadAwardedAdvertisement(activity, info("unit-a", "shop"), rec)
        assertTrue(Sdk.idleUntil { rec.events.isNotEmpty() })
        // The extra idle lets a second, unexpected callback arrive, so the exact list proves that
        // a load alone reports only loaded.
        idle()
        assertEquals(listOf("loaded"), rec.events)
    }

    @Test
    fun showAwardedAdvertisementShowsLoadingThenPlaysToTheReward() {
        assertTrue(Sdk.init(activity))
        // unit-show is added so it fills; the loading dialog is expected to be showing right after
        // the call, before any looper work.
        MaxRewardedAd.fillableUnits += "unit-show"
        val rec = Rec()
        sdk.showAwardedAdvertisement(activity, info("unit-show", "shop"), rec)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertTrue(Sdk.idleUntil { "finished" in rec.events })
        // The loading dialog must be gone once the reward arrives, and the result echoes the unit
        // id and scene tag of the request.
        assertFalse(loading.isShowing)
        assertEquals(listOf("loaded", "finished"), rec.events)
        assertEquals("unit-show", rec.result!!.adUnitId)
        assertEquals("shop", rec.result!!.adSceneTag)
    }

    @Test
    fun noFillAndDisplayFailureReportTheirCodesAndAnEmptyUnitUsesTheManifestUnit() {
        assertTrue(Sdk.init(activity))
        val noFill = Rec()
        // unit-unknown is not filled, so the show ends in loadFailed with -110000 and its loading
        // dialog is dismissed without any play callback.
        sdk.showAwardedAdvertisement(activity, info("unit-unknown", "shop"), noFill)
        assertTrue(Sdk.idleUntil { noFill.events.isNotEmpty() })
        assertEquals(listOf("loadFailed"), noFill.events)
        assertEquals(-110000, noFill.error!!.errorCode)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With display failing the ad still loads, and the failure then comes through onPlayFailed
        // with -110001.
        MaxRewardedAd.failDisplay = true
        val failed = Rec()
        sdk.showAwardedAdvertisement(activity, info("unit-a", "shop"), failed)
        assertTrue(Sdk.idleUntil { failed.events.size == 2 })
        assertEquals(listOf("loaded", "playFailed"), failed.events)
        assertEquals(-110001, failed.error!!.errorCode)

        MaxRewardedAd.failDisplay = false
        val byDefault = Rec()
        // An empty unit id falls back to the unit in MJ_APPLOVIN_UNIT_ID, which fills, yet the
        // result still reports the empty id that was requested.
        sdk.showAwardedAdvertisement(activity, info("", "bonus"), byDefault)
        assertTrue(Sdk.idleUntil { byDefault.events.size == 2 })
        assertEquals(listOf("loaded", "finished"), byDefault.events)
        assertEquals("", byDefault.result!!.adUnitId)
        assertEquals("bonus", byDefault.result!!.adSceneTag)
    }

    @Test
    fun withAdsOffInitSucceedsAndTheAdCallsReachNothing() {
        AppLovinSdk.consentDialogState = ConsentDialogState.APPLIES
        // Ads count as off when MJ_ENABLE_AD is false or when the key metadata is missing; consent
        // is set to APPLIES to show that init then skips the consent dialog as well.
        for (off in listOf({ Sdk.meta("MJ_ENABLE_AD", false) }, { Sdk.meta("MJ_APPLOVIN_KEY", null) })) {
            adsOn()
            off()
            assertTrue(Sdk.init(activity))
            val rec = Rec()
            sdk.loadAwardedAdvertisement(activity, info("unit-a", "shop"), rec)
            sdk.showAwardedAdvertisement(activity, info("unit-a", "shop"), rec)
            idle()
            // Neither call may reach the listener, not even with a failure.
            assertEquals(emptyList<String>(), rec.events)
        }
        assertNull(ShadowDialog.getLatestDialog())
    }
}

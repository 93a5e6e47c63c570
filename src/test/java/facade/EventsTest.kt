/*
 * Checks the facade's analytics and utility calls: events sent to Firebase, Facebook and
 * AppsFlyer, role logging, device and network info, language switching, lifecycle forwarding and
 * number parsing. Game supplies the started activity and keeps the recorded events of each
 * platform as lists of name and parameter pairs, and clearEvents empties all three so each case
 * sees only its own events.
 */
package facade

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.syroria.biguo.channel.util.AppUtils
import com.syroria.biguo.openapi.GameRoleInfo
import com.syroria.biguo.openapi.RoleData
import com.syroria.biguo.openapi.SDKConfigs
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.user.activity.UserCenterActivity
import facade.Game.sdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.Sdk
import util.CommonUtils
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private fun clearEvents() {
        Game.firebase().clear()
        Game.facebook().clear()
        Game.appsFlyer().clear()
    }

    @Test
    fun logGameRoleSendsEachTypesEventsAndSubmitsTheRoleForTheUserCenter() {
        val activity = Game.start()
        // Each event type maps to the exact event names it must produce across all three
        // platforms; type 3 produces none but still updates the stored role.
        for ((type, events) in listOf(
            1 to listOf("fb_mobile_login"),
            2 to listOf("gg_role_creation", "fb_role_creation", "af_role_creation"),
            101 to listOf("tutorial_complete", "fb_mobile_tutorial_completion", "af_tutorial_completion"),
            3 to emptyList())) {
            clearEvents()
            val role = RoleData().setRoleId("role$type").setRoleName("Hero").setServerId("s$type").setServerName("One")
            sdk.logGameRole(activity, GameRoleInfo().setEventType(type).setRoleData(role))
            assertEquals(events, Game.names())
            // Every type, the silent one included, sets SDKImpl.roleId.
            assertEquals("role$type", SDKImpl.roleId)
        }
        // The last case wins, so FB_info holds role3 and s3, and a freshly built user center shows
        // role3.
        val prefs = activity.getSharedPreferences("FB_info", 0)
        assertEquals(listOf("role3", "s3"), listOf(prefs.getString("roleId", null), prefs.getString("serverId", null)))
        val center = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        assertEquals("role3", center.findViewById<TextView>(R.id.tv_accountCenter_role_id).text.toString())
    }

    @Test
    fun reportedEventsReachTheirStandInAndAllAddsEachPlatformsPrefix() {
        Game.start(login = false)
        val params = Bundle().apply { putString("level", "3") }
        sdk.reportEventToFacebook("fb_win", params)
        sdk.reportEventToFireBase("fir_win", params)
        sdk.reportEventToAppsFlyer("af_win", params)
        // Prefixes are set only after the direct calls, so reportEventToAll sends win with each
        // prefix added and matches the names sent directly, such as fb_ plus win giving fb_win.
        SDKConfigs.get().apply { afEventPrefix = "af_"; fbEventPrefix = "fb_"; firebaseEventPrefix = "fir_" }
        sdk.reportEventToAll("win", params)
        for (events in listOf(Game.firebase(), Game.facebook())) {
            assertEquals(2, events.size)
            assertEquals(events[0].key, events[1].key)
            assertEquals("3", events[1].value.getString("level"))
        }
        assertEquals(listOf("af_win", "af_win"), Game.appsFlyer().map { it.key })
        // AppsFlyer events carry a map, not a Bundle, hence the index access.
        assertEquals("3", Game.appsFlyer()[1].value["level"])
        clearEvents()
        // Empty and null names must be dropped by all three calls.
        for (name in listOf("", null)) {
            sdk.reportEventToFacebook(name, params)
            sdk.reportEventToFireBase(name, params)
            sdk.reportEventToAppsFlyer(name, params)
        }
        assertEquals(emptyList<String>(), Game.names())
    }

    @Test
    fun idsTokenCountryAndLanguageComeFromTheDeviceThePushServiceAndInit() {
        val activity = Game.start(login = false)
        assertEquals(FirebaseMessaging.getInstance().getToken(activity), sdk.getFireBaseToken(activity))
        assertEquals("127.0.0.1", sdk.ipInfo.ip)
        assertEquals("US", sdk.ipInfo.ipCountry)
        val id = sdk.getDeviceId(activity)
        // The device id must come back unchanged after Sdk.reset.
        Sdk.reset()
        assertEquals(id, sdk.getDeviceId(activity))
        val before = Locale.getDefault()
        try {
            // An empty tag leaves the client language at the current default locale.
            sdk.setDefaultLanguage(activity, "")
            assertEquals(before.toLanguageTag(), CommonUtils.getClientLang())
            sdk.setDefaultLanguage(activity, "fr-FR")
            assertEquals("fr-FR", CommonUtils.getClientLang())
            assertEquals(Locale.FRANCE, activity.resources.configuration.locales[0])
        } finally {
            // The default locale is restored whatever happens, since later tests read it.
            Locale.setDefault(before)
        }
    }

    @Test
    fun lifecycleReachesTheFacadeAndInitAsksForNotifications() {
        val activity = Game.start(login = false)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Not set up through the lifecycle, so only the facade calls act on it, and the facade
        // must then report it as the current activity.
        val other = Robolectric.buildActivity(Activity::class.java).get()
        sdk.onCreate(other)
        sdk.onStart(other)
        sdk.onResume(other)
        sdk.onActivityResult(other, 1, Activity.RESULT_OK, null)
        sdk.onRequestPermissionsResult(other, 100, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(0))
        sdk.onPause(other)
        sdk.onStop(other)
        sdk.onDestroy(other)
        assertSame(other, SDKImpl.getInstance().currentActivity)
    }

    @Test
    fun stringToDoubleGivesZeroForWhatIsNotANumber() {
        // Surrounding spaces are accepted, a comma decimal is not, and empty or null input gives
        // 0.0.
        assertEquals(4.99, AppUtils.stringToDouble(" 4.99 "), 0.0)
        for (text in listOf("4,99", "", null)) assertEquals(0.0, AppUtils.stringToDouble(text), 0.0)
    }
}

package support

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.syroria.biguo.channel.logic.ad.MinjieAdManager
import com.syroria.biguo.channel.util.SPUtil
import com.syroria.biguo.openapi.Core
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.InitInfo
import com.syroria.biguo.openapi.InitListener
import com.syroria.biguo.openapi.InitResult
import com.syroria.biguo.openapi.MinjieGameSdk
import com.syroria.biguo.openapi.SDKConfigs
import config.PolicyLinks
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerConfig
import stub.server.GameServer

/** Shared test harness: one game-server stand-in per JVM, manifest meta-data, looper idling, SDK init and reset. */
object Sdk {
    /**
     * Started on first use and shared by every test in the JVM. reset clears it between tests.
     */
    val server: GameServer by lazy { GameServer.start() }

    /** Puts application meta-data (Boolean, Int or String) as the manifest would; MJ_SERVER_URL points at [server]. */
    fun meta(key: String, value: Any?) {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // The package manager's info and the application's own info share one Bundle, so meta-data
        // read either way sees the put.
        val data = info.metaData ?: app.applicationInfo.metaData ?: Bundle()
        info.metaData = data
        app.applicationInfo.metaData = data
        if (!data.containsKey("MJ_SERVER_URL")) data.putString("MJ_SERVER_URL", server.baseUrl())
        when (value) {
            is Boolean -> data.putBoolean(key, value)
            is Int -> data.putInt(key, value)
            else -> data.putString(key, value?.toString())
        }
    }

    /** Runs the main looper until [cond] holds or [timeoutMs] passes; answers whether it held. */
    fun idleUntil(timeoutMs: Long = 5000, cond: () -> Boolean): Boolean {
        // The timeout is wall-clock time and the loop sleeps between idles, so work done off the
        // main looper can land in between.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    /** MinjieGameSdk.init as a game calls it; answers the listener's outcome. */
    fun init(activity: Activity, appId: String = "1001"): Boolean {
        meta("MJ_SERVER_URL", server.baseUrl())
        var result: Boolean? = null
        MinjieGameSdk.getInstance().init(activity, InitInfo(appId), object : InitListener {
            override fun onSuccess(initResult: InitResult) { result = true }
            override fun onFailed(error: ErrorData) { result = false }
        })
        // If no answer comes in time, result stays null and init answers false.
        idleUntil { result != null }
        return result == true
    }

    /** Clears the server's accounts and settings and the SDK's static state; call it in @Before. */
    fun reset() {
        server.reset()
        meta("MJ_SERVER_URL", server.baseUrl())
        // newProcess blanks ServerConfig.baseUrl, so it is set again only after that.
        newProcess()
        ServerConfig.baseUrl = server.baseUrl()
    }

    /** Clears the SDK's static state as a new process has it; the app's saved preferences stay. */
    fun newProcess() {
        // Empty, as in a fresh process before any init.
        ServerConfig.baseUrl = ""
        clear(SDKConfigs::class.java, "configs")
        clear(MinjieAdManager::class.java, "mInstance")
        clear(Core::class.java, "instance")
        clear(SPUtil::class.java, "mSharedPreferences")
        clear(PolicyLinks::class.java, "initData")
        PolicyLinks.setUserData(null)
        PolicyLinks.setUserCenterData(null)
        PolicyLinks.setBound(false)
    }

    /**
     * Sets a static field to null through reflection. A renamed field throws NoSuchFieldException
     * and fails the test.
     */
    private fun clear(cls: Class<*>, field: String) =
        cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
}

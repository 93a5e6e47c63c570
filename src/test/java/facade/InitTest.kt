package facade

import android.app.Activity
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.InitInfo
import com.syroria.biguo.openapi.InitListener
import com.syroria.biguo.openapi.InitResult
import com.syroria.biguo.openapi.MinjieGameSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.Sdk

@RunWith(RobolectricTestRunner::class)
class InitTest {
    /**
     * Returns whatever the listener got, either an InitResult or an ErrorData. The listener fires
     * on the main looper, so the looper runs until one arrives; if none arrives within idleUntil's
     * wait, the !! throws.
     */
    private fun init(activity: Activity, appId: String): Any {
        var answer: Any? = null
        MinjieGameSdk.getInstance().init(activity, InitInfo(appId), object : InitListener {
            override fun onSuccess(initResult: InitResult) { answer = initResult }
            override fun onFailed(error: ErrorData) { answer = error }
        })
        Sdk.idleUntil { answer != null }
        return answer!!
    }

    @Test
    fun initSucceedsWithTheAppIdAndFailsForAnUnknownOne() {
        // reset is the only setup here: it wipes the server and the SDK's static state. init is
        // called directly rather than through Sdk.init, so the failure case can be inspected.
        Sdk.reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("1001", (init(activity, "1001") as InitResult).appId)
        assertEquals(-100021, (init(activity, "9999") as ErrorData).errorCode)
    }
}

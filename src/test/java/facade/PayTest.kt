package facade

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.syroria.biguo.channel.util.SPUtil
import com.syroria.biguo.openapi.ErrorData
import com.syroria.biguo.openapi.GoodsDetail
import com.syroria.biguo.openapi.PayInfo
import com.syroria.biguo.openapi.PayListener
import com.syroria.biguo.openapi.PayResult
import com.syroria.biguo.openapi.RoleData
import facade.Game.sdk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Sdk

@RunWith(RobolectricTestRunner::class)
class PayTest {
    /**
     * Each call uses a new order number, and the extend text carries it (for example "ext-o2"), so
     * a result's mark can be matched to its order.
     */
    private fun pay(activity: Activity, orderNo: String): Any {
        var answer: Any? = null
        val info = PayInfo().setOrderNo(orderNo).setProductId("gold_60").setProductName("Gold").setAmount("4.99")
            .setCurrency("USD").setExtend("ext-$orderNo").setRoleData(RoleData().setRoleId("r1").setServerId("s1"))
        sdk.pay(activity, info, object : PayListener {
            override fun onCompleted(result: PayResult) { answer = result }
            override fun onFailed(error: ErrorData) { answer = error }
            override fun onCanceled() { answer = "cancelled" }
        })
        Sdk.idleUntil { answer != null }
        return answer!!
    }

    @Test
    fun payFailsUnpaidKeepingTheOrderCompletesWhenPaidAndCancels() {
        val activity = Game.start()
        assertEquals(-100033, (pay(activity, "o1") as ErrorData).errorCode)
        val kept = JSONObject(SPUtil.getString("o1", ""))
        assertEquals(4.99, kept.getDouble("amount"), 0.0)
        assertEquals("gold_60", kept.getString("goodsId"))
        assertFalse("purchase" in Game.names())

        BillingClient.answerNextPurchase(BillingClient.Answer.PAID)
        val paid = pay(activity, "o2") as PayResult
        // The PayResult echoes the order number, price, product, currency and extend text that pay
        // was given.
        assertEquals(listOf("o2", "4.99", "gold_60", "USD", "ext-o2"),
            listOf(paid.cpOrder, paid.price, paid.productId, paid.currency, paid.mark))
        // last picks the newest event with that name, because the lists keep every event sent
        // since Game.start.
        val firebase = Game.firebase().last { it.key == "purchase" }.value
        assertEquals("o2", firebase.getString("transaction_id"))
        assertEquals(4.99, firebase.getDouble("value"), 0.0)
        val facebook = Game.facebook().last { it.key == "fb_mobile_purchase" }.value
        assertEquals(4.99, facebook.getDouble("_valueToSum"), 0.0)
        assertEquals("USD", facebook.getString("fb_currency"))
        val appsFlyer = Game.appsFlyer().last { it.key == "af_purchase" }.value
        assertEquals("o2", appsFlyer["af_receipt_id"])
        assertEquals(4.99, appsFlyer["af_revenue"])
        val names = Game.names()
        for ((cart, purchase) in listOf("add_to_cart" to "purchase", "fb_mobile_add_to_cart" to "fb_mobile_purchase",
                "af_add_to_cart" to "af_purchase")) {
            assertTrue(names.lastIndexOf(cart) < names.indexOf(purchase))
        }

        BillingClient.answerNextPurchase(BillingClient.Answer.CANCELLED)
        assertEquals("cancelled", pay(activity, "o3"))
    }

    @Test
    fun aPendingPurchaseIsVerifiedAtTheNextInitAndReportedForTheKeptOrder() {
        val activity = Game.start()
        BillingClient.answerNextPurchase(BillingClient.Answer.PENDING)
        assertTrue(pay(activity, "p1") is ErrorData)
        // completePending marks the purchase paid. The next init finds it and reports a purchase
        // event with the kept details of order p1. Only consume removes purchases, so the empty
        // queryPurchases shows the purchase was consumed.
        BillingClient.completePending()
        assertTrue(Sdk.init(activity))
        assertTrue(Sdk.idleUntil { "purchase" in Game.names() })
        val event = Game.firebase().last { it.key == "purchase" }.value
        assertEquals(listOf("p1", "gold_60", "Gold", "USD"),
            listOf("transaction_id", "item_id", "item_name", "currency").map { event.getString(it) })
        assertEquals(4.99, event.getDouble("value"), 0.0)
        assertTrue(BillingClient.queryPurchases().isEmpty())
    }

    @Test
    fun queryGoodsDetailAnswersFromTheProductListAndNullForNoIds() {
        val activity = Game.start(login = false)
        val answers = mutableListOf<List<GoodsDetail>?>()
        for (ids in listOf(listOf("gold_300", "unknown"), emptyList(), null)) {
            // No looper run follows the loop, so the size check of 3 shows that each answer
            // arrived during its own call.
            sdk.queryGoodsDetail(activity, ids) { answers += it }
        }
        assertEquals(3, answers.size)
        // The unknown id is dropped, leaving only gold_300.
        val goods = answers[0]!!.single()
        assertEquals("gold_300", goods.goodsId)
        assertEquals("USD", goods.currency)
        // Only contains is checked because the price text comes from the locale's currency format,
        // for example "$19.99".
        assertTrue(goods.price, goods.price.contains("19.99"))
        // An empty id list and null both answer null, not an empty list.
        assertNull(answers[1])
        assertNull(answers[2])
    }
}

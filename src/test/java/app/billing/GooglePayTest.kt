/*
 * Drives the game-facing EyouSDK payment calls under Robolectric, against the server held by
 * ServerRule and against BillingStandIn. After each call it checks what the game listener was
 * told, which toast showed, and the server's orders, blacklist and rewarded receipts. Each test
 * starts from startPaySdk, which resets billing state and waits for the client to connect. setUp
 * then registers GameListener and creates a fresh account whose uid every PayParam carries.
 * Purchases go through pay(), which clears the click throttle and waits for the first report.
 * Tests that pay several times clear game.told between steps, so each await sees only new reports.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.FeatureType
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.SkuDetails
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.listener.OnMoreSkuDetailsListener
import com.zalbezo.gp.listener.OnSkuDetailsListener
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.utils.ButtonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.EyouServer
import testsupport.ServerRule
import testsupport.await
import testsupport.setStatic

/** Google Play purchase, pre-order reward and price queries, from the game's EyouSDK calls. */
@RunWith(RobolectricTestRunner::class)
class GooglePayTest {

    /**
     * Owns the local server; tests read and change its state directly to set up paid orders,
     * blacklisted users and already rewarded receipts.
     */
    @get:Rule val server = ServerRule()

    /**
     * Built by the field initialiser, so it exists before setUp runs; the same activity serves
     * every SDK call and string lookup in one test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val game = GameListener()
    private lateinit var sdk: EyouSDK
    /**
     * Set in setUp to a new account's uid, so payParam(uid) places orders for a user the server
     * knows.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        // startPaySdk returns only once the billing client is ready, so no purchase here races the
        // connection.
        sdk = startPaySdk(activity, server)
        // Registered before any purchase, so every success or failure report lands in game.told.
        sdk.setOnGooglePayListener(game)
        uid = server.state.newAccount("alice", "secret1").uid
    }

    /** The game's PayRequest, long after the last one (EyouSDK drops quick repeats). */
    private fun pay(param: PayParam = payParam(uid)) {
        // Zeroing ButtonUtil.lastClickTime makes this call look long after the previous one;
        // without it a second pay() in the same test would be dropped and the await below would
        // time out.
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.eyouPay(activity, param)
        // Waits for the first report only; a second report, such as one from a later consume,
        // needs its own await.
        await { game.told.isNotEmpty() }
    }

    /**
     * Null until some toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun billingConnectsAtInitAndClosesAtDestroy() {
        val client = GooglePayManager.getInstance(activity).billingClient
        assertTrue(client.isReady)
        sdk.onDestroy()
        assertFalse(client.isReady)
    }

    @Test
    fun paidPurchaseIsCreditedConsumedAndReported() {
        // The next launched purchase ends with OK; unpaidPurchaseFailsAndLeavesTheOrderUnpaid sets
        // no result and gets a failure instead.
        BillingStandIn.setNextPurchaseResult(BillingResponseCode.OK)
        pay()
        assertEquals(listOf("success"), game.told)
        val order = server.state.orders.values.single()
        assertTrue(order.paid)
        // The order keeps the PayParam's values as given, e.g. sku "gem_60" and amount as the
        // string "0.99".
        assertEquals(listOf(uid, "gem_60", "0.99"), listOf(order.userId, order.sku, order.amount))
        assertEquals(1, BillingStandIn.consumed.size)
        // Consuming moves the purchase token out of owned, so the sku can be bought again.
        assertTrue(BillingStandIn.owned.isEmpty())
        assertEquals(activity.getString(R.string.payment_successful_text), toast())
    }

    @Test
    fun unpaidPurchaseFailsAndLeavesTheOrderUnpaid() {
        // With no purchase result set, billing does not end in OK: the server order exists but
        // stays unpaid, and nothing is consumed.
        pay()
        assertEquals(listOf("faile"), game.told)
        assertFalse(server.state.orders.values.single().paid)
        assertTrue(BillingStandIn.consumed.isEmpty())
    }

    @Test
    fun refusedOrderFailsWithTheServerMessage() {
        // Uid 424242 has no account, so the server refuses the order before billing starts, and
        // its message is shown as the toast unchanged.
        pay(payParam("424242"))
        assertEquals(listOf("faile"), game.told)
        assertEquals("user not found", toast())
        assertTrue(server.state.orders.isEmpty())
    }

    @Test
    fun badPayParamIsRefused() {
        // No await is needed: a null googleSku, or a null amount for eyouPrePay, is refused at
        // once with the toast, and no order reaches the server.
        sdk.eyouPay(activity, payParam(uid).apply { googleSku = null })
        assertEquals("payParam is null", toast())
        sdk.eyouPrePay(activity, payParam(uid).apply { amount = null })
        assertEquals("payParam is null", toast())
        assertTrue(server.state.orders.isEmpty())
    }

    /** An owned, unconsumed purchase of the sku is reported again; the server's code picks the path. */
    @Test
    fun callbackCodesTakeTheirPaths() {
        val failed = activity.getString(R.string.payment_fail_text)
        // A paid order under id EY9, matching the order id of the owned purchase added next.
        server.state.orders["EY9"] = EyouServer.Order(uid, "gem_60", "0.99").apply { paid = true }
        val credited = BillingStandIn.addOwnedPurchase("gem_60", "EY9", "USD$0.99")
        pay()
        // The pay path's toast is the payment-fail text and the server's code joined by ':'.
        assertEquals("$failed:409", toast())
        // Consumed through the shared consume listener, which then reports success as well.
        await { game.told.size == 2 }
        assertEquals(listOf("faile", "success"), game.told)
        assertTrue(credited.purchaseToken in BillingStandIn.consumed)

        game.told.clear()
        // EY404 is unknown to the server: the toast ends with 404, only a failure is reported, and
        // the purchase stays owned.
        val unknown = BillingStandIn.addOwnedPurchase("gem_60", "EY404", "USD$0.99")
        pay()
        assertEquals(listOf("faile"), game.told)
        assertEquals("$failed:404", toast())
        assertTrue(unknown in BillingStandIn.owned)

        game.told.clear()
        // reset drops products as well as owned purchases, so gem_60 is added again before buying.
        BillingStandIn.reset()
        BillingStandIn.addProduct("gem_60", "US$0.99", "USD")
        BillingStandIn.setNextPurchaseResult(BillingResponseCode.OK)
        // With the uid blacklisted, the new purchase answers 466, yet it is still consumed and
        // success follows the failure.
        server.state.blacklist += uid
        pay()
        assertEquals("$failed:466", toast())
        await { game.told.size == 2 }
        assertEquals(listOf("faile", "success"), game.told)
        assertEquals(1, BillingStandIn.consumed.size)
    }

    @Test
    fun preOrderRewardIsClaimedOnceAndConsumed() {
        // Null order id and price give a purchase like a promo code's.
        val reward = BillingStandIn.addOwnedPurchase("pre_reg", null, null)
        // A promo code's purchase reaches the purchase listener without order ids; it stays owned.
        val manager = GooglePayManager.getInstance(activity)
        // Borrows a BillingResult from isFeatureSupported to hand to the purchase listener as the
        // update's result.
        val ok = manager.billingClient.isFeatureSupported(FeatureType.PRODUCT_DETAILS)
        // Calls the listener directly, as the billing client would when the promo purchase
        // arrives.
        manager.purchasesUpdatedListener.onPurchasesUpdated(ok, mutableListOf(reward))
        assertTrue(reward in BillingStandIn.owned)
        // Claiming the pre-order reward consumes exactly that token and reports success.
        sdk.eyouPrePay(activity, payParam(uid, "pre_reg"))
        await { game.told.isNotEmpty() }
        assertEquals(listOf("success"), game.told)
        assertEquals(listOf(reward.purchaseToken), BillingStandIn.consumed)

        game.told.clear()
        val again = BillingStandIn.addOwnedPurchase("pre_reg", null, null)
        // Marking the token as rewarded makes the claim fail; this toast is code then message,
        // "409:reward already claimed", the reverse of the pay path's text-then-code.
        server.state.rewardedReceipts += again.purchaseToken
        sdk.eyouPrePay(activity, payParam(uid, "pre_reg"))
        await { game.told.isNotEmpty() }
        assertEquals(listOf("faile"), game.told)
        assertEquals("409:reward already claimed", toast())
        // A refused claim leaves the purchase owned, so it is not consumed.
        assertTrue(again in BillingStandIn.owned)
    }

    @Test
    fun priceComesFromProductDetailsOrTheLegacySkuDetails() {
        val prices = mutableListOf<String>()
        val listener = object : OnSkuDetailsListener {
            override fun onSuccess(price: String) { prices += price }
        }
        // The product details path reports the price as given, "US$0.99".
        BillingStandIn.addProduct("gem_60", "US$0.99", "USD")
        sdk.querySkuDetailsAsync(activity, "gem_60", listener)
        await { prices.size == 1 }
        // Re-adding gem_60 with "$0.99" gives the second path a price the first did not report, so
        // the two answers can be told apart.
        BillingStandIn.addProduct("gem_60", "$0.99", "USD")
        // With product details unsupported, the query takes the legacy SkuDetails path.
        BillingStandIn.setFeatureSupport(FeatureType.PRODUCT_DETAILS, BillingResponseCode.FEATURE_NOT_SUPPORTED)
        sdk.querySkuDetailsAsync(activity, "gem_60", listener)
        await { prices.size == 2 }
        assertEquals(listOf("US$0.99", "$0.99"), prices)

        // An unknown product is told as not found.
        BillingStandIn.setFeatureSupport(FeatureType.PRODUCT_DETAILS, BillingResponseCode.OK)
        sdk.querySkuDetailsAsync(activity, "gem_999", listener)
        // A missing product only shows the toast; the listener is not called, so prices stays at
        // two.
        await { toast() == activity.getString(R.string.sku_not_found_text) }
        assertEquals(2, prices.size)
    }

    @Test
    fun morePricesComeAsOneListAndTheCurrencyIsChecked() {
        // gem_60 comes from startPaySdk; gem_300 is the second product.
        BillingStandIn.addProduct("gem_300", "US$4.99", "USD")
        val lists = mutableListOf<List<String>?>()
        val listener = object : OnMoreSkuDetailsListener {
            override fun querySuccess(list: MutableList<SkuDetails>?) { lists += list?.map { it.price } }
        }
        val skus = arrayListOf("gem_60", "gem_300")
        // Four queries and four expected results, in order: no currency gives both prices, "USD"
        // matches and gives both, "TWD" does not match and gives null, and an unknown sku gives an
        // empty list, not null.
        sdk.queryMoreSkuDetailsAsync(activity, skus, listener)
        sdk.queryMoreSkuDetailsAsync(activity, skus, "USD", listener)
        sdk.queryMoreSkuDetailsAsync(activity, skus, "TWD", listener)
        sdk.queryMoreSkuDetailsAsync(activity, arrayListOf("gem_999"), "USD", listener)
        await { lists.size == 4 }
        val both = listOf("US$0.99", "US$4.99")
        assertEquals(listOf(both, both, null, emptyList<String>()), lists)
    }
}

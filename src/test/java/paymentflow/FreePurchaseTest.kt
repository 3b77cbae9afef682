/*
 * Walks EyouSDK.freePurchase through the dialogs that the server's free-purchase record for alice
 * and gem_60 selects: a message, an expired notice, a buy dialog, or a refund dialog that also
 * offers the gift pack. The record is edited through state. Each call or tap first zeroes the
 * last-click time that ButtonUtil and the view keep, so it counts as a fresh click. Server answers
 * arrive asynchronously, so dialogs are picked by awaitDialog with a predicate on what they hold.
 * The refund dialog offers actions from the statuses stored locally, while the server decides
 * whether they succeed.
 */
package paymentflow

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.billing.awaitDialog
import app.billing.payParam
import app.billing.startPaySdk
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingStandIn
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.lastClickTime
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
import testsupport.ServerRule
import testsupport.clickText
import testsupport.setStatic
import testsupport.texts

/** The free ("0-yuan") purchase: EyouSDK.freePurchase, its dialogs by state, buy, refund and gift pack. */
@RunWith(RobolectricTestRunner::class)
class FreePurchaseTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var sdk: EyouSDK
    private lateinit var uid: String

    @Before
    fun setUp() {
        sdk = startPaySdk(activity, server)
        uid = server.state.newAccount("alice", "secret1").uid
    }

    /**
     * Gets the server's record for this uid and gem_60, creating it on first use, and overwrites
     * the given keys; state() with no arguments only creates it.
     */
    private fun state(vararg values: Pair<String, String>) = server.state.freePurchase(uid, "gem_60").putAll(values)

    private fun text(id: Int) = activity.getString(id)

    /** The game's call; the dialog the server's answer opened. */
    private fun open(check: (Dialog) -> Boolean): Dialog {
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.freePurchase(activity, payParam(uid))
        return awaitDialog(check)
    }

    /**
     * Predicates for awaitDialog: has looks for a view id, and shows looks for a string resource's
     * text.
     */
    private fun has(id: Int) = { d: Dialog -> d.findViewById<View>(id) != null }

    private fun shows(id: Int) = { d: Dialog -> text(id) in texts(d) }

    private fun tap(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).apply { lastClickTime = 0L }.performClick()

    @Test
    fun infoOpensWhatTheStatesAskFor() {
        // Before any record exists, the server's message is shown as plain text.
        open { "no free purchase for this item" in texts(it) }
        state("isPurchasable" to "0")
        open(shows(R.string.activity_expired))
        state("isPurchasable" to "1")
        open(has(R.id.tv_pay))
        state("purchaseStatus" to "1")
        open(has(R.id.tv_refund))

        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        // A missing SKU stops at a toast before any dialog. open is not used because there is
        // nothing to await.
        sdk.freePurchase(activity, payParam(uid).apply { googleSku = null })
        assertEquals("payParam is null", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buyingPaysThroughGooglePlayAndOpensTheRefundDialog() {
        state()
        val buy = open(has(R.id.tv_pay))
        // Makes the Google Play purchase that the pay tap starts end with OK.
        BillingStandIn.setNextPurchaseResult(BillingResponseCode.OK)
        tap(buy, R.id.tv_pay)
        awaitDialog(has(R.id.tv_refund))
        assertFalse(buy.isShowing)
        assertTrue(server.state.orders.values.single().paid)
        // The paid status is also stored locally as purchaseStatus "1", which the refund dialog
        // reads later.
        assertEquals("1", SpUtils.getSpValue(activity, "purchaseStatus", ""))

        // Tapping the old buy dialog's button again after the purchase shows the purchased tip and
        // creates no second order.
        tap(buy, R.id.tv_pay)
        awaitDialog(shows(R.string.purchased_tip_text))
        assertEquals(1, server.state.orders.size)
    }

    @Test
    fun refundIsConfirmedSentAsAction1AndItsStatesShown() {
        state("purchaseStatus" to "1", "refundStatus" to "1", "giftPackStatus" to "1", "googleOrderId" to "EY1")
        val refund = open(has(R.id.tv_refund))
        tap(refund, R.id.tv_refund)
        clickText(awaitDialog(shows(R.string.get_refund)), text(R.string.confirm_text))
        awaitDialog(shows(R.string.refund_success_text))
        assertEquals("2", server.state.freePurchase(uid, "gem_60")["refundStatus"])
        // After a refund the SDK stores refund "2" and gift pack "0" locally, so the next gift
        // pack tap shows giftback_not_receive_text.
        assertEquals(listOf("2", "0"), listOf("refundStatus", "giftPackStatus").map { SpUtils.getSpValue(activity, it, "") })

        tap(refund, R.id.tv_gift_received)
        awaitDialog(shows(R.string.giftback_not_receive_text))
        // Only the local value changes here, which shows that the refund dialog decides from
        // SpUtils without asking the server.
        SpUtils.putSpValue(activity, "refundStatus", "3")
        tap(refund, R.id.tv_refund)
        awaitDialog(shows(R.string.not_refund_text2))
    }

    @Test
    fun giftPackIsConfirmedSentAsAction2AndItsStatesShown() {
        state("purchaseStatus" to "1", "refundStatus" to "1", "giftPackStatus" to "1", "googleOrderId" to "EY1")
        val refund = open(has(R.id.tv_refund))
        tap(refund, R.id.tv_gift_received)
        clickText(awaitDialog(shows(R.string.get_giftback)), text(R.string.confirm_text))
        awaitDialog(shows(R.string.giftback_has_received_text))
        assertEquals("2", server.state.freePurchase(uid, "gem_60")["giftPackStatus"])

        // After the gift pack is taken, refund shows not_refund_text, unlike not_refund_text2 for
        // a local refund status of "3".
        tap(refund, R.id.tv_refund)
        awaitDialog(shows(R.string.not_refund_text))
    }

    @Test
    fun refusedActionsShowTheirFailure() {
        state("purchaseStatus" to "1", "refundStatus" to "1", "giftPackStatus" to "1", "googleOrderId" to "EY1")
        val refund = open(has(R.id.tv_refund))
        // The server's record changes after the dialog has opened while the local statuses stay
        // "1". Both actions are therefore still offered, and the server refuses them.
        state("refundStatus" to "3", "giftPackStatus" to "2")
        tap(refund, R.id.tv_refund)
        clickText(awaitDialog(shows(R.string.get_refund)), text(R.string.confirm_text))
        awaitDialog(shows(R.string.refund_fail_text))
        tap(refund, R.id.tv_gift_received)
        clickText(awaitDialog(shows(R.string.get_giftback)), text(R.string.confirm_text))
        awaitDialog(shows(R.string.giftback_fail_text))

        SpUtils.putSpValue(activity, "googleOrderId", "")
        tap(refund, R.id.tv_refund)
        clickText(awaitDialog(shows(R.string.get_refund)), text(R.string.confirm_text))
        assertEquals("OrderId is null", ShadowToast.getTextOfLatestToast())
    }
}

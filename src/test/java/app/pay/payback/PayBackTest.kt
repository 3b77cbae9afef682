/*
 * Checks the pay-back list that a login opens when the account has pay-back records, and what each
 * of the list's buttons does. setUp starts the SDK with startPaySdk, creates an account and gives
 * it two pay-back rows, marking the second as already repaid. openList logs in through the login
 * dialog and waits for the list dialog. rows lays out the RecyclerView by hand so that its
 * children exist, then reads each row's texts. claimFirstRow presses the first row's button and
 * waits for a new list dialog, the list rebuilt after the claim.
 */
package app.pay.payback

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.awaitDialog
import app.billing.startPaySdk
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingStandIn
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.listener.OnLoginListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import testsupport.await
import testsupport.latestDialog
import testsupport.texts

/** The pay-back list the login opens, one row's pay-back, the later, customer and terms buttons. */
@RunWith(RobolectricTestRunner::class)
class PayBackTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var sdk: EyouSDK
    private lateinit var uid: String

    @Before
    fun setUp() {
        sdk = startPaySdk(activity, server)
        uid = server.state.newAccount("alice", "secret1").uid
        server.state.addPayBack(uid, "EY7", "60 gems", "gem_60", "0.99", "USD")
        server.state.addPayBack(uid, "EY8", "300 gems", "gem_300", "4.99", "USD")
        // Index 1 is EY8, so its row shows Claimed while EY7 still shows Claim.
        server.state.payBacks[uid]!![1]["repayStatus"] = "1"
    }

    /**
     * Only the list dialog holds this RecyclerView id, which makes this the predicate passed to
     * awaitDialog.
     */
    private fun isList(d: Dialog) = d.findViewById<View>(R.id.lv_pay_pack_list) != null

    /** The game's login, with the account's name and password; the list it opened. */
    private fun openList(): Dialog {
        sdk.login(activity, object : OnLoginListener {
            override fun onLoginSuccessful(uid: String) {}
            override fun onLoginFailed(error: String) {}
        })
        val login = latestDialog()
        login.findViewById<EditText>(R.id.et_username).setText("alice")
        login.findViewById<EditText>(R.id.et_pwd).setText("secret1")
        login.findViewById<View>(R.id.tv_login).performClick()
        // The list opens only after the login answer arrives, so it has to be waited for rather
        // than taken as the latest dialog.
        return awaitDialog(::isList)
    }

    /** Each row's texts: number, product, button. */
    private fun rows(list: Dialog): List<List<String>> {
        val rv = list.findViewById<RecyclerView>(R.id.lv_pay_pack_list)
        // A RecyclerView creates no child views until it is measured and laid out; an exact 800 by
        // 800 size holds both rows here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 800, 800)
        return (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
    }

    private fun claimFirstRow(list: Dialog): Dialog {
        // Laid out first so that getChildAt(0) exists.
        rows(list)
        list.findViewById<RecyclerView>(R.id.lv_pay_pack_list).getChildAt(0)
            .findViewById<View>(R.id.tv_pay_back_operation).performClick()
        // The !== check excludes the old list, which may still be among the shown dialogs; the
        // match is the list rebuilt after the claim.
        return awaitDialog { it !== list && isList(it) }
    }

    @Test
    fun loginOpensThePayBackList() {
        val list = openList()
        // Row numbers count from 1, and the third text follows repayStatus: Claim for unpaid,
        // Claimed for "1".
        assertEquals(listOf(listOf("1", "60 gems", "Claim"), listOf("2", "300 gems", "Claimed")), rows(list))
        // The tips line is the two string resources joined around 72 with spaces.
        assertEquals(activity.getString(R.string.pay_back_tips_content_one_before_text) + " 72 " +
            activity.getString(R.string.pay_back_tips_content_one_after_text),
            list.findViewById<TextView>(R.id.pay_back_tips_content_one_tv).text.toString())
    }

    @Test
    fun payingBackAnOwnedPurchaseReportsConsumesAndRefreshes() {
        // The store already owns a purchase of EY7's product, and claiming consumes that
        // purchase's token.
        val owned = BillingStandIn.addOwnedPurchase("gem_60", "EY7", "USD$0.99")
        val list = openList()
        val refreshed = claimFirstRow(list)
        assertFalse(list.isShowing)
        assertEquals(listOf(owned.purchaseToken), BillingStandIn.consumed)
        assertEquals(listOf("Claimed", "Claimed"), rows(refreshed).map { it[2] })
    }

    @Test
    fun payingBackWithoutAPurchaseBuysItFirst() {
        // With no owned purchase, the claim buys first. The buy succeeds, one purchase is
        // consumed, and the server marks EY7 repaid.
        BillingStandIn.setNextPurchaseResult(BillingResponseCode.OK)
        val refreshed = claimFirstRow(openList())
        assertEquals(1, BillingStandIn.consumed.size)
        assertEquals("1", server.state.payBacks[uid]!![0]["repayStatus"])
        assertEquals(listOf("Claimed", "Claimed"), rows(refreshed).map { it[2] })
    }

    @Test
    fun termsCustomerAndLaterButtons() {
        val list = openList()
        list.findViewById<View>(R.id.tv_service_agreement).performClick()
        val terms = latestDialog()
        val web = terms.findViewById<WebView>(R.id.web)
        // Closing the terms dialog must also destroy its WebView.
        assertEquals("https://www.vendor.example/home/sdk/regTerms?region=en", shadowOf(web).lastLoadedUrl)
        terms.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(terms.isShowing)
        assertTrue(shadowOf(web).wasDestroyCalled())

        list.findViewById<View>(R.id.iv_pay_pack_customer).performClick()
        var im: Intent? = null
        // The chat activity starts only after a request, so the queue is polled. also keeps the
        // intent, because nextStartedActivity removes it from the queue.
        await { shadowOf(activity).nextStartedActivity?.also { im = it } != null }
        // The chat intent carries "0" for both the server id and the role id, and the account's
        // uid.
        assertEquals(listOf(IMActivity::class.java.name, "0", "0", uid),
            listOf(im!!.component!!.className) + listOf("serverId", "roleId", "sdkUid").map { im!!.getStringExtra(it) })

        // Later only closes the list.
        list.findViewById<View>(R.id.tv_pay_back_later).performClick()
        assertFalse(list.isShowing)
    }
}

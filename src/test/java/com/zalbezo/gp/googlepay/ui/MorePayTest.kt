/*
 * Tests the pay web page that the SDK opens as MorePayActivity, using an SDK from startPaySdk.
 * openPayPage resets the click time and calls morePay. payPage checks the class in the intent the
 * host activity started and builds the page from that intent. The tests then drive the page's
 * WebViewClient and JavaScript bridge directly: the URL and query it loads, where payment-scheme,
 * SMS and tenpay links go, which load errors show the error panel, and the close and retry
 * controls.
 */
package com.zalbezo.gp.googlepay.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import app.billing.payParam
import app.billing.startPaySdk
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.setStatic
import kotlin.concurrent.thread

/** The more-pay page: EyouSDK.morePay (and the eweb pay mode), its pay links, closeJs, close and retry. */
@RunWith(RobolectricTestRunner::class)
class MorePayTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        sdk = startPaySdk(activity, server)
    }

    /** The page the game's call started. */
    private fun payPage(): MorePayActivity {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MorePayActivity::class.java.name, intent.component!!.className)
        // Building from the same intent passes its extras to the page, which uses them to form the
        // URL it loads.
        return Robolectric.buildActivity(MorePayActivity::class.java, intent).setup().get()
    }

    private fun openPayPage(): MorePayActivity {
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        // The server and role ids contain a space and an ampersand so the test can check how they
        // are encoded in the query.
        sdk.morePay(activity, "s 1", "r&1", "100001", "c1")
        return payPage()
    }

    private fun url(page: MorePayActivity) = shadowOf(page.mWebView).lastLoadedUrl

    @Test
    fun morePayAndTheEwebPayModeLoadThePayPageWithItsQuery() {
        // Traced: "s 1" becomes s+1 and "r&1" becomes r%261, so the ampersand cannot split the
        // query; ctype is 1 and Ctext carries c1.
        assertEquals("https://pay.example/index.php/Home/Index/index?gameid=1001&serverid=s+1&uid=100001" +
            "&roleid=r%261&ctype=1&Ctext=c1", url(openPayPage()))

        // With the eyoupay meta-data set to eweb, eyouPay opens the same page as morePay, here
        // with the server and role ids taken from payParam.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo!!.metaData.putString("eyoupay", "eweb")
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.eyouPay(activity, payParam("100001"))
        assertEquals("https://pay.example/index.php/Home/Index/index?gameid=1001&serverid=1&uid=100001" +
            "&roleid=r1&ctype=1&Ctext=c1", url(payPage()))
    }

    @Test
    fun payLinksGoToTheirApps() {
        val page = openPayPage()
        val web = page.mWebView
        val client = shadowOf(web).webViewClient
        // weixin, alipays and alipayqr links are each consumed by the client and passed on as
        // ACTION_VIEW with the link unchanged.
        for (link in listOf("weixin://wap/pay?prepayid=7", "alipays://platformapi/startApp?a=1", "alipayqr://platformapi/scan")) {
            assertTrue(client.shouldOverrideUrlLoading(web, link))
            val started = shadowOf(page).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_VIEW, link), listOf(started.action, started.dataString))
        }

        // When no app handles SMS, the link is still consumed and only a toast appears.
        assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086?body=pay%20now"))
        assertEquals("No SMS app found.", ShadowToast.getTextOfLatestToast())
        // Once an activity that accepts SENDTO on smsto is registered, the same link starts it:
        // sms:10086?body=pay%20now becomes data smsto:10086 with sms_body "pay now".
        val sms = ComponentName("com.example.sms", "com.example.sms.Send")
        shadowOf(page.packageManager).addActivityIfNotPresent(sms)
        shadowOf(page.packageManager).addIntentFilterForActivity(sms,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })
        client.shouldOverrideUrlLoading(web, "sms:10086?body=pay%20now")
        val started = shadowOf(page).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SENDTO, Uri.parse("smsto:10086"), "pay now"),
            listOf(started.action, started.data, started.getStringExtra("sms_body")))

        val tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=7"
        assertTrue(client.shouldOverrideUrlLoading(web, tenpay))
        assertEquals(tenpay, url(page))
        assertEquals("http://webshop.example", shadowOf(web).lastAdditionalHttpHeaders["Referer"])

        // Without the wallet app the page closes with its destroyed web view.
        shadowOf(page.application).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=8"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun onlyAFailedPageShowsTheErrorPanel() {
        val page = openPayPage()
        val client = shadowOf(page.mWebView).webViewClient
        // A failed sub-resource leaves the pay panel visible after onPageFinished; only a
        // main-frame error swaps it for the error panel.
        client.onReceivedError(page.mWebView, request(mainFrame = false), offline)
        client.onPageFinished(page.mWebView, url(page))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(page.mPayLL.visibility, page.mNetErrorRL.visibility))
        client.onReceivedError(page.mWebView, request(mainFrame = true), offline)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(page.mPayLL.visibility, page.mNetErrorRL.visibility))
    }

    private val offline = object : WebResourceError() {
        override fun getErrorCode() = ERROR_HOST_LOOKUP
        override fun getDescription() = "offline"
    }

    /**
     * Only isForMainFrame varies between the two requests; everything else describes an image
     * fetched with GET.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://pay.example/logo.png")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun closeJsClosesThePageOnTheUiThread() {
        val page = openPayPage()
        val bridge = shadowOf(page.mWebView).getJavascriptInterface("ncp")
        // closeJs is called by reflection from a new thread, as a web view does with bridge
        // methods. The page finishes only after the main looper runs what closeJs posted.
        thread { bridge.javaClass.getMethod("closeJs").invoke(bridge) }.join()
        assertFalse(page.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun retryAndTheCloseButtonsWork() {
        val page = openPayPage()
        // Clicking the error panel sets netError and reloads the web view exactly once.
        page.mNetErrorRL.performClick()
        assertTrue(page.netError)
        assertEquals(1, shadowOf(page.mWebView).reloadInvocations)

        page.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(page.isFinishing)
        // A second page is opened so that the error panel's close button is tested on a page that
        // has not already finished.
        val other = openPayPage()
        other.findViewById<View>(R.id.iv_close_net_error).performClick()
        assertTrue(other.isFinishing)
    }
}

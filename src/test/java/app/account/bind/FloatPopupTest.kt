/*
 * Checks each entry of the float ball's popup after a role enters a server through enterServer.
 * Opened pages are read from the activity's next started intent, dialogs from latestDialog, and
 * share calls from FacebookStandIn.shown. fresh clears LoginPresenter and FacebookStandIn before
 * each test, so no state carries over from an earlier test.
 */
package app.account.bind

import android.app.Activity
import com.zalbezo.gp.application.BaseApplication
import android.content.Intent
import android.webkit.WebView
import app.floatwindow.FloatWindowController
import app.singleton.LoginPresenter
import com.facebook.FacebookStandIn
import com.facebook.share.model.ShareLinkContent
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.await
import testsupport.forget
import testsupport.latestDialog
import testsupport.texts

/** The entries of the float ball's popup: hide, Facebook, info, customer service, account center. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FloatPopupTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each read takes the next started intent off the queue, so a second read gives the one after
     * it.
     */
    private val started get() = shadowOf(activity).nextStartedActivity

    @Before
    fun fresh() {
        forget(LoginPresenter)
        FacebookStandIn.reset()
    }

    @Test
    fun hideRemovesTheBallOnConfirmOnly() {
        val ball = enterServer(activity, "1").second
        click(openPopup(ball), R.id.ll_float_hide)
        click(latestDialog().window!!.decorView, R.id.tv_hide_cancel)
        assertTrue(ball.isAttachedToWindow)
        click(openPopup(ball), R.id.ll_float_hide)
        val dialog = latestDialog()
        click(dialog.window!!.decorView, R.id.tv_hide_confirm)
        // Runs pending main-looper work so the removal has finished before the check.
        idle()
        assertFalse(dialog.isShowing || ball.isAttachedToWindow)
        // isFloatRemove 1 is the stored record that the ball was hidden.
        assertEquals("1", SpUtils.getSpValue(activity, "isFloatRemove", "0"))
    }

    @Test
    fun facebookOpensThePageOrSharesTheLinkOfTheServer() {
        click(openPopup(enterServer(activity, "1").second), R.id.ll_float_fb)
        val fb = latestDialog().window!!.decorView
        // The server's fbPage setting is the address that both the page button and the share use.
        val page = server.state.settings["fbPage"]
        click(fb, R.id.fb_rl)
        // Opening happens asynchronously, so the test waits for the intent.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW to page, started.let { it.action to it.dataString })
        click(fb, R.id.share_rl)
        await { FacebookStandIn.shown.isNotEmpty() }
        assertEquals(page, (FacebookStandIn.shown[0] as ShareLinkContent).contentUrl.toString())
    }

    @Test
    fun infoOpensTheForumWhenOnAndTheStoreForTheApp() {
        val ball = enterServer(activity, "1").second
        click(openPopup(ball), R.id.ll_float_info)
        val info = latestDialog()
        click(info.window!!.decorView, R.id.bbs_rl)
        assertNotNull(latestDialog().findViewById<WebView>(R.id.web))
        // With isShowBBS 0, the same forum button shows a toast instead of the web dialog.
        SpUtils.putSpValue(activity, "isShowBBS", "0")
        click(info.window!!.decorView, R.id.bbs_rl)
        assertEquals(activity.getString(R.string.no_bbs_text), ShadowToast.getTextOfLatestToast())
        click(info.window!!.decorView, R.id.app_rl)
        // The app button opens a store link that ends in the package id query.
        assertTrue(started.dataString!!.endsWith("id=com.zalbezo.app"))
    }

    @Test
    fun serviceBeforeARoleRegistersAGuestAndOpensTheServicePage() {
        // Switches the ball on without enterServer, so no role or account exists yet.
        SpUtils.putSpValue(activity, "isShowFloat", "1")
        forget(com.zalbezo.gp.floats.ui.FloatLayout)
        forget(FloatWindowController)
        FloatWindowController.getInstance(activity).show()
        idle()
        // The ball is the FloatLayout instance that the controller showed.
        click(openPopup(com.zalbezo.gp.floats.ui.FloatLayout.getInstance(activity)), R.id.ll_float_customer)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = started
        assertEquals(IMActivity::class.java.name, intent.component!!.className)
        // Customer service registered exactly one account, and the token passed to IMActivity maps
        // back to that account's uid.
        assertEquals(server.state.accounts.single().uid, server.state.customerTokens[intent.getStringExtra("token")])
    }

    @Test
    fun theAccountCenterGetsTheServerRoleAndUidOfTheGame() {
        val uid = server.state.newAccount("alice", "pw1").uid
        click(openPopup(enterServer(activity, uid).second), R.id.ll_float_account)
        val center = latestDialog()
        // The center's title carries the logged-in uid.
        assertTrue(texts(center).contains(activity.getString(R.string.float_account_title_text) + "(ID:$uid)"))
        click(center.window!!.decorView, R.id.customer_rl)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = started
        // The customer entry passes s1, r1 and the uid that enterServer used, as extras.
        assertEquals(listOf("s1", "r1", uid), listOf("serverId", "roleId", "sdkUid").map { intent.getStringExtra(it) })
    }
}

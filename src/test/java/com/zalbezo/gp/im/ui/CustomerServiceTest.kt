/*
 * Tests the customer service flow on a plain activity, with BaseApplication as the application.
 * setUp drops the login presenter, float window controller and float layout left by earlier tests.
 * openCustomerService calls the SDK and waits for its request dialogs before returning the started
 * intent, while im builds IMActivity straight from extras. The tests check registration and token
 * issue for a new user, the secret query that the IM page loads, a refused uid, the bridge's close
 * and news calls, the error panel and the file chooser round trip.
 */
package com.zalbezo.gp.im.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import app.account.bind.sdk
import app.floatwindow.FloatWindowController
import app.im.IMJsBridge
import app.singleton.LoginPresenter
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.application.BaseApplication
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.SpUtils
import java.net.URLDecoder
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule
import testsupport.await
import testsupport.forget
import testsupport.setStatic

/** Customer service (EyouSDK.openCustomerService): register (uid "0") → getCustomerToken → IMActivity and its IM page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CustomerServiceTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        forget(LoginPresenter)
        forget(FloatWindowController)
        forget(FloatLayout)
    }

    /** Opens customer service and waits for its requests (two for uid "0"); returns the activity started, if any. */
    private fun openCustomerService(uid: String): Intent? {
        // Counting from the dialogs already shown, uid "0" adds two and any other uid adds one.
        // The await below needs that many dialogs, with the last one closed.
        val shown = ShadowDialog.getShownDialogs().size + if (uid == "0") 2 else 1
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk(activity).openCustomerService("s1", "r1", uid)
        await { ShadowDialog.getShownDialogs().let { it.size >= shown && !it.last().isShowing } }
        // The result is null when no activity was started, which is how a refused uid shows up.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * im skips the SDK calls and gives IMActivity the extras that openCustomerService would have
     * passed.
     */
    private fun im(uid: String = "u1", token: String = "t1") = Robolectric.buildActivity(IMActivity::class.java,
        Intent().putExtra("roleId", "r1").putExtra("serverId", "s1").putExtra("sdkUid", uid).putExtra("token", token))
        .setup().get()

    @Test
    fun newUserIsRegisteredAndTheImPageOpensWithItsToken() {
        val intent = openCustomerService("0")!!
        assertEquals(IMActivity::class.java.name, intent.component!!.className)
        val uid = intent.getStringExtra("sdkUid")!!
        val token = intent.getStringExtra("token")!!
        // The server's customerTokens map links the issued token to the uid that the register step
        // produced.
        assertEquals(uid, server.state.customerTokens[token])
        assertEquals(listOf("r1", "s1"), listOf(intent.getStringExtra("roleId"), intent.getStringExtra("serverId")))

        val im = Robolectric.buildActivity(IMActivity::class.java, intent).setup().get()
        val url = shadowOf(im.mWebView).lastLoadedUrl
        assertEquals("https://im.example/player/dist/index.html", url.substringBefore("?secret="))
        // The secret is URL-decoded, then decrypted with AESEncode, then parsed as JSON.
        val secret = JSONObject(AESEncode().decrypt(URLDecoder.decode(url.substringAfter("?secret="), "UTF-8"))!!)
        // The secret's token field holds the token Base64-encoded without line breaks; the other
        // fields are the game id from resources and the ids passed in.
        assertEquals(listOf(activity.getString(R.string.zalbezo_id), "s1", uid, "r1", Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)),
            listOf("gameid", "serverid", "uid", "roleid", "token").map { secret.getString(it) })
    }

    @Test
    fun knownUserGetsItsTokenAndARefusedTokenOpensNothing() {
        val uid = server.state.newAccount("alice", "secret1").uid
        assertEquals(uid, openCustomerService(uid)!!.getStringExtra("sdkUid"))
        // A uid the server refuses ends with no activity started.
        assertNull(openCustomerService("424242"))
    }

    @Test
    fun bridgeClosesThePageAndSmsNotifyPutsTheRedDotOnTheFloatBall() {
        val ball = FloatLayout.getInstance(activity)
        ball.isEdgeHidden = true
        val im = im()
        val bridge = shadowOf(im.mWebView).getJavascriptInterface("android") as IMJsBridge
        // smsnotify stores isNews as true and changes the ball's background to the dot drawable
        // for its side.
        bridge.smsnotify()
        assertTrue(SpUtils.getSpValue(im, "isNews", false))
        val dot = if (ball.isDisplayRight) R.drawable.ic_float_right_point else R.drawable.ic_float_left_point
        assertEquals(dot, shadowOf(ball.floatButton.background).createdFromResId)

        // closeJs finishes the page. closeIM, checked on a second page, also destroys the web
        // view.
        bridge.closeJs()
        assertTrue(im.isFinishing)
        val im2 = im()
        (shadowOf(im2.mWebView).getJavascriptInterface("android") as IMJsBridge).closeIM()
        assertTrue(im2.isFinishing && shadowOf(im2.mWebView).wasDestroyCalled())
    }

    @Test
    fun networkErrorOffersRetryAndClose() {
        val im = im()
        val client = shadowOf(im.mWebView).webViewClient
        // The error arrives between the start and finish of a load; after onPageFinished the IM
        // panel is hidden and the error panel is shown.
        client.onPageStarted(im.mWebView, "u", null)
        client.onReceivedError(im.mWebView, -2, "offline", "u")
        client.onPageFinished(im.mWebView, "u")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(im.mImLL.visibility, im.mNetErrorRL.visibility))
        // Clicking the error panel reloads once, and the close icon finishes the page.
        im.mNetErrorRL.performClick()
        assertEquals(1, shadowOf(im.mWebView).reloadInvocations)
        im.mCloseWebIv.performClick()
        assertTrue(im.isFinishing)
    }

    @Test
    fun fileChosenOnThePageComesBackToIt() {
        val im = im()
        val chosen = mutableListOf<Array<Uri>?>()
        val pick = Intent(Intent.ACTION_GET_CONTENT)
        val params = object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            // createIntent returns pick, so the request that was started can be matched against
            // it.
            override fun createIntent() = pick
        }
        assertTrue(shadowOf(im.mWebView).webChromeClient.onShowFileChooser(im.mWebView, ValueCallback { chosen += it }, params))
        val request = shadowOf(im).nextStartedActivityForResult
        assertEquals(listOf<Any>(pick, 10000), listOf(request.intent, request.requestCode))

        val file = Uri.parse("content://files/1")
        // The first answer, RESULT_OK with data, delivers an array holding that URI. A second
        // chooser is then opened and cancelled, which delivers null.
        shadowOf(im).receiveResult(pick, Activity.RESULT_OK, Intent().setData(file))
        shadowOf(im.mWebView).webChromeClient.onShowFileChooser(im.mWebView, ValueCallback { chosen += it }, params)
        shadowOf(im).receiveResult(pick, Activity.RESULT_CANCELED, null)
        assertArrayEquals(arrayOf(file), chosen[0])
        // chosen holds one entry per answer, the file array and then null, and the page holds no
        // callback afterwards.
        assertEquals(listOf(null), chosen.drop(1))
        assertNull(im.filePathCallback)
    }
}

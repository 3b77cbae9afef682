/*
 * Checks CountdownDialog, the web-page dialog, both as reached through login when the server's
 * isCountDown setting is "1" and when built directly. open builds one and asserts it shows. closed
 * needs the dialog hidden and its WebView destroyed, so a close that leaves the WebView alive
 * fails. The page's JavaScript interface named "android" is taken from the WebView shadow and
 * called as the page would. The main looper is idled after each call so work posted to the UI
 * thread runs.
 */
package app.countdown

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import app.login2.GameLogin
import app.login2.click
import app.login2.dialogWith
import app.login2.startLoginSdk
import app.login2.type
import app.singleton3.UpgradeManager
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.SpUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.ServerRule
import testsupport.await
import testsupport.forget
import java.util.Base64

/** The countdown page (after login, when the server asks for it): its URL, the page's JS calls, retry, close and Back. */
@RunWith(RobolectricTestRunner::class)
class CountdownDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open() = CountdownDialog(activity).also { assertTrue(it.dialog.isShowing) }

    private fun closed(countdown: CountdownDialog) =
        !countdown.dialog.isShowing && shadowOf(countdown.webView).wasDestroyCalled()

    @Test
    fun opensAfterLoginWhenTheServerAsksForItWithTheGameId() {
        // Set before the SDK starts, so startup reads "1" from the server.
        server.state.settings["isCountDown"] = "1"
        server.state.newAccount("alice", "secret1")
        // Cleared so this test gets a fresh UpgradeManager instance.
        forget(UpgradeManager)
        val sdk = startLoginSdk(activity, server)
        // Waits for startup to save the server's isCountDown value before logging in.
        await { SpUtils.getSpValue(activity, "isCountDown", "0") == "1" }
        sdk.login(activity, GameLogin())
        dialogWith(R.id.tv_login).apply { type(R.id.et_username, "alice"); type(R.id.et_pwd, "secret1"); click(R.id.tv_login) }
        // The countdown dialog is found among all shown dialogs by its countdown_ll view.
        await { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.countdown_ll) != null } }
        val url = shadowOf(dialogWith(R.id.countdown_ll).findViewById<WebView>(R.id.web)).lastLoadedUrl
        assertTrue(url, url.startsWith("https://www.gameportal.example/v2/sdk/countdown/?secret="))
        // The secret query value is standard Base64 of a JSON object, and its gameid must equal
        // the app's game id string resource.
        val json = JSONObject(String(Base64.getDecoder().decode(url.substringAfter("secret="))))
        assertEquals(activity.getString(R.string.zalbezo_id), json.getString("gameid"))
    }

    @Test
    fun pageCallsCloseTheWindowOrOpenTheNotice() {
        val countdown = open()
        val js = shadowOf(countdown.webView).getJavascriptInterface("android") as JsBridge
        // showNotice opens a second dialog on top, and the countdown stays open under it.
        js.showNotice()
        ShadowLooper.idleMainLooper()
        val notice = ShadowDialog.getLatestDialog()
        assertNotSame(countdown.dialog, notice)
        assertTrue(notice.isShowing && countdown.dialog.isShowing)

        js.closeWindow()
        ShadowLooper.idleMainLooper()
        assertTrue(closed(countdown))
        // A second countdown checks that closeJs closes it the same way closeWindow does.
        val other = open()
        (shadowOf(other.webView).getJavascriptInterface("android") as JsBridge).closeJs()
        ShadowLooper.idleMainLooper()
        assertTrue(closed(other))
    }

    @Test
    fun failedPageRetriesAndBackStepsOnePageThenCloses() {
        val countdown = open()
        val client = shadowOf(countdown.webView).webViewClient
        // An error is reported, then the page finish, in the order a WebView gives them; the error
        // layout is checked after both.
        client.onReceivedError(countdown.webView, -2, "offline", "")
        client.onPageFinished(countdown.webView, "")
        assertEquals(View.VISIBLE, countdown.netErrorLayout.visibility)
        // Tapping the error layout reloads the page once.
        countdown.netErrorLayout.performClick()
        assertEquals(1, shadowOf(countdown.webView).reloadInvocations)

        // With history, Back goes one page back instead of closing.
        shadowOf(countdown.webView).setCanGoBack(true)
        // Sends Back down then up, the full key press a dialog acts on.
        val back = { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { countdown.dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
        back()
        assertEquals(1, shadowOf(countdown.webView).goBackInvocations)
        shadowOf(countdown.webView).setCanGoBack(false)
        // With no history left, Back closes the dialog and destroys the WebView.
        back()
        assertTrue(closed(countdown))

        val other = open()
        // The close icon closes the same way.
        other.closeIv.performClick()
        assertTrue(closed(other))
    }
}

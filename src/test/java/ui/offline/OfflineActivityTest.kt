/*
 * Opens the offline activity dialog with EyouSDK.showOfflineActivity and drives its WebView from
 * the outside, as Robolectric's WebView shadow records it: the loaded URL, the JavaScript bridge,
 * the WebViewClient callbacks and back key presses. Tests read the dialog's views to see which
 * panel shows. ButtonUtil's static last-click time is reset before each open so that every open
 * counts.
 */
package ui.offline

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import app.account.bind.sdk
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.lastClickTime
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.latestDialog
import testsupport.setStatic

/** Offline activity (EyouSDK.showOfflineActivity): the check-in page in a dialog, its retry, close and closeView. */
@RunWith(RobolectricTestRunner::class)
class OfflineActivityTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(): WebView {
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        // The arguments are server id "7", role id "r9" and user id "u1", as the secret check
        // below shows.
        sdk(activity).showOfflineActivity(activity, "7", "r9", "u1")
        return latestDialog().findViewById(R.id.web)
    }

    @Test
    fun checkInPageLoadsWithItsSecretAndCloseViewClosesIt() {
        val web = open()
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("https://activity.game-sdk.example/game/check-in/", url.substringBefore("?secret="))
        // The secret query value is Base64 of a JSON object that carries the game id and client
        // secret string resources plus the three ids.
        val secret = JSONObject(String(Base64.decode(url.substringAfter("?secret="), Base64.DEFAULT)))
        assertEquals(
            listOf(activity.getString(R.string.zalbezo_id), "u1", "7", "r9", activity.getString(R.string.zalbezo_client_secret)),
            listOf("game_id", "user_id", "server_id", "role_id", "secret").map { secret.getString(it) })

        (shadowOf(web).getJavascriptInterface("android") as OfflineJsBridge).closeView()
        assertFalse(latestDialog().isShowing)
        assertTrue(shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun networkErrorShowsRetryThatReloadsOnlyWhenOnlineAndCloseDismisses() {
        val web = open()
        val dialog = latestDialog()
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, "u", null)
        client.onReceivedError(web, -2, "offline", "u")
        // An error between start and finish leaves the retry panel showing instead of the page
        // once loading ends.
        client.onPageFinished(web, "u")
        val retry = dialog.findViewById<View>(R.id.net_error_rl)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.offline_ll).visibility)

        retry.performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
        // With no active network, the next retry skips the reload and shows a toast instead.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // Resets the view's own last-click time so that the second tap, right after the first, is
        // handled.
        retry.lastClickTime = 0
        retry.performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertEquals(activity.getString(R.string.network_error_text), ShadowToast.getTextOfLatestToast())

        client.onPageStarted(web, "u", null)
        client.onPageFinished(web, "u")
        // A load without an error shows the page panel again.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.offline_ll).visibility)
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backStepsOnePageEachPressThenCloses() {
        val web = open()
        val dialog = latestDialog()
        // Sends DOWN then UP, as a real press does. Each press steps back one page while the
        // WebView can go back; otherwise it dismisses the dialog.
        val press = { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
        shadowOf(web).setCanGoBack(true)
        press()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(dialog.isShowing)
        shadowOf(web).setCanGoBack(false)
        press()
        assertFalse(dialog.isShowing)
    }
}

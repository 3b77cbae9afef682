/*
 * Tests the forum dialog both through the SDK entry points and by building BbsDialog directly. The
 * tests reach into the WebView's shadow for the loaded URL, the JavaScript interface, the client
 * and the navigation counts, and they drive Back and the error layout directly. ButtonUtil's
 * static lastClickTime is reset before each SDK opening, so the click guard does not block a call
 * made right after the previous one.
 */
package app.bbs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import app.login2.startLoginSdk
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.lastClickTime
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.latestDialog
import testsupport.setStatic
import java.util.Base64
import java.util.Calendar

/** The forum page (EyouSDK.openBbs / openBbsV2): its URL and secret, the page's JS calls, retry, close and Back. */
@RunWith(RobolectricTestRunner::class)
class BbsDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Every opening asserts that the dialog is already showing once the constructor returns.
     */
    private fun open() = BbsDialog(activity).also { assertTrue(it.dialog.isShowing) }

    /**
     * Back is sent as a down followed by an up, the way a real key press delivers it.
     */
    private fun back(bbs: BbsDialog) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
        .forEach { bbs.dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

    @Test
    fun openBbsOpensTheForumOnlyWhereTheServerShowsItAndOpenBbsV2Always() {
        val sdk = startLoginSdk(activity, server)
        // With isShowBBS 0, openBbs refuses with a toast and opens no dialog, while openBbsV2
        // ignores the flag.
        SpUtils.putSpValue(activity, "isShowBBS", "0")
        ShadowDialog.reset()
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.openBbs(activity, "1", "100", "7000001")
        assertEquals(activity.getString(R.string.no_bbs_text), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        // Runs the same checks for openBbsV2 while the flag is still 0, then for openBbs once the
        // flag is 1.
        for (open in listOf({ sdk.openBbsV2(activity, "1", "100", "7000001") }, {
                SpUtils.putSpValue(activity, "isShowBBS", "1"); sdk.openBbs(activity, "1", "100", "7000001") })) {
            setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
            open()
            // The dialog opens through main-looper work, so the queue is drained first.
            ShadowLooper.idleMainLooper()
            val forum = latestDialog()
            assertTrue(forum.isShowing)
            assertTrue(shadowOf(forum.findViewById<WebView>(R.id.web)).lastLoadedUrl.startsWith("https://www.forum.example/"))
            forum.dismiss()
        }
    }

    @Test
    fun loadsTheForumWithTheGameSecretAndTheChosenLanguage() {
        SpUtils.putSpValue(activity, "lang", "es-MX")
        val url = shadowOf(open().webView).lastLoadedUrl
        // The URL splits into the page and the query, and the query holds exactly two parameters,
        // with secret first.
        val (page, query) = url.split("?")
        assertEquals("https://www.forum.example/v2/sdk/bbs/2.0/", page)
        val (secret, language) = query.split("&")
        // secret is Base64-encoded JSON that holds the game id and client secret from resources,
        // plus os 1.
        val json = JSONObject(String(Base64.getDecoder().decode(secret.removePrefix("secret="))))
        assertEquals(activity.getString(R.string.zalbezo_id), json.getString("game_id"))
        assertEquals(activity.getString(R.string.zalbezo_client_secret), json.getString("client_secret"))
        assertEquals(1, json.getInt("os"))
        // The language parameter is the stored lang value, unchanged.
        assertEquals("language=es-MX", language)
    }

    @Test
    fun pageCallsOpenWebLinksDisableTodayAndClose() {
        val bbs = open()
        val js = shadowOf(bbs.webView).getJavascriptInterface("android") as BbsJsInterface
        js.openLink("https://forum.example/post/1")
        // The intent-scheme link starts nothing: only the web link yields an activity, as the null
        // second read shows.
        js.openLink("intent://settings")
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://forum.example/post/1", opened.dataString)
        assertNull(shadowOf(activity).nextStartedActivity)

        js.disableToday()
        // disableToday stores the next local midnight. Both sides are cut to whole seconds, so
        // leftover milliseconds in the stored value do not matter.
        val midnight = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        assertEquals(midnight.timeInMillis / 1000, SpUtils.getSpValue(activity, "dayCloseTime", 0L) / 1000)

        // Once main-looper work runs, closeView both dismisses the dialog and destroys the
        // WebView.
        js.closeView()
        ShadowLooper.idleMainLooper()
        assertFalse(bbs.dialog.isShowing)
        assertTrue(shadowOf(bbs.webView).wasDestroyCalled())
    }

    @Test
    fun failedPageOffersRetryWhileOnline() {
        val bbs = open()
        val client = shadowOf(bbs.webView).webViewClient
        client.onPageStarted(bbs.webView, "", null)
        // An error between page start and page finish swaps the forum layout for the error layout.
        client.onReceivedError(bbs.webView, -2, "offline", "")
        client.onPageFinished(bbs.webView, "")
        assertEquals(View.VISIBLE, bbs.netErrorLayout.visibility)
        assertEquals(View.GONE, bbs.bbsLayout.visibility)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        // With no active network, a tap on the error layout only shows a toast and does not
        // reload.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        bbs.netErrorLayout.performClick()
        assertEquals(activity.getString(R.string.network_error_text), ShadowToast.getTextOfLatestToast())
        assertEquals(0, shadowOf(bbs.webView).reloadInvocations)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // The earlier tap set the click guard, so it is reset before the second tap.
        bbs.netErrorLayout.lastClickTime = 0L
        bbs.netErrorLayout.performClick()
        assertEquals(1, shadowOf(bbs.webView).reloadInvocations)
    }

    @Test
    fun backStepsOnePageThenCloses() {
        val bbs = open()
        // Back goes back one page while the WebView can, and closes the dialog once it cannot.
        shadowOf(bbs.webView).setCanGoBack(true)
        back(bbs)
        assertEquals(1, shadowOf(bbs.webView).goBackInvocations)
        assertTrue(bbs.dialog.isShowing)
        shadowOf(bbs.webView).setCanGoBack(false)
        back(bbs)
        assertFalse(bbs.dialog.isShowing)

        val other = open()
        // The close button shuts the dialog and destroys the WebView in the same way.
        other.closeButton.performClick()
        assertFalse(other.dialog.isShowing)
        assertTrue(shadowOf(other.webView).wasDestroyCalled())
    }
}

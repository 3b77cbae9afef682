/*
 * Tests EyouSDK.cashback, which opens a dialog with a WebView showing the cash-back page. open
 * zeroes ButtonUtil's click timer so that back-to-back opens are not taken as too soon after the
 * last, calls cashback with fixed server and role data and returns the newest dialog. The first
 * test decodes the URL's secret parameter from Base64 into JSON and checks every field. The second
 * closes the page through the JavaScript bridge, the close button and the Back key, and taps the
 * error area to reload.
 */
package cashdialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import app.billing.startPaySdk
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.utils.ButtonUtil
import org.json.JSONObject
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
import testsupport.latestDialog
import testsupport.setStatic
import kotlin.concurrent.thread

/** The cash-back page: EyouSDK.cashback, its URL with the Base64 secret, closeJs, close, retry and Back. */
@RunWith(RobolectricTestRunner::class)
class CashDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        sdk = startPaySdk(activity, server)
    }

    private fun open(): Dialog {
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.cashback(activity, "s1", "Server 1", "r1", "Role 1", "100001", "30")
        return latestDialog()
    }

    private fun web(dialog: Dialog) = dialog.findViewById<WebView>(R.id.web)

    @Test
    fun cashbackLoadsThePageWithItsSecretAndLanguage() {
        val url = shadowOf(web(open())).lastLoadedUrl
        assertTrue(url, url.startsWith("https://activity.cashsdk.example/cashback/?secret="))
        assertTrue(url, url.endsWith("&language=en-US"))
        // The secret value is Base64 of a JSON object; flag 0 is Base64.DEFAULT.
        val json = JSONObject(String(Base64.decode(url.substringAfter("secret=").substringBefore("&language"), 0)))
        assertEquals(activity.getString(R.string.zalbezo_client_secret), json.getString("secret"))
        // gameid and OS are not cashback arguments. The other fields come from the arguments, with
        // uid taken from the fifth.
        assertEquals(listOf("1001", "s1", "Server 1", "100001", "r1", "Role 1", "30", "1"),
            listOf("gameid", "serverid", "server", "uid", "roleid", "role", "level", "OS").map { json.getString(it) })
    }

    @Test
    fun closeJsCloseRetryAndBackWork() {
        val page = open()
        val bridge = shadowOf(web(page)).getJavascriptInterface("android")
        // closeJs runs off the main thread, as a page's JavaScript call would. The close is posted
        // to the main looper, so the page stays showing until the looper is idled.
        thread { (bridge as CashJsBridge).closeJs() }.join()
        assertTrue(page.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isShowing)

        val closed = open()
        closed.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(closed.isShowing)

        val retried = open()
        retried.findViewById<View>(R.id.net_error_rl).performClick()
        // Tapping the network-error area reloads the page exactly once.
        assertEquals(1, shadowOf(web(retried)).reloadInvocations)
        // Back acts on key up: key down alone leaves the page open.
        retried.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(retried.isShowing)
        retried.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(retried.isShowing)
    }
}

/*
 * Drives EyouSDK.defaultLogin in Robolectric and checks each way its dialog logs a player in
 * against the server that ServerRule runs. setUp starts the SDK fresh through startLoginSdk before
 * each test. open turns auto-login off first, then shows the dialog and picks it as the last shown
 * dialog that holds the login button. login wraps one click: it counts what GameLogin was told
 * before the click, waits until that count grows and returns the newest message, so several logins
 * can share one test. The device id shown in the username field becomes the name of the account
 * the server registers for the device.
 */
package app.login2

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.EditText
import com.facebook.FacebookStandIn
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.utils.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import testsupport.await

/** EyouSDK.defaultLogin: DefaultLoginDialog's device, account, tourist, Facebook and Google paths. */
@RunWith(RobolectricTestRunner::class)
class DefaultLoginDialogTest {

    @get:Rule val server = ServerRule()

    /**
     * JUnit builds a new test instance for every test, so each test gets its own set-up activity
     * and its own GameLogin.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val game = GameLogin()
    /**
     * Set in setUp, which JUnit runs inside the rule, so every test starts with a fresh SDK on the
     * running server.
     */
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        sdk = startLoginSdk(activity, server)
    }

    /** Opens the dialog after the game's logout, so that it does not log in by itself. */
    private fun open() = sdk.setAutoLoginStauts(activity, false).let { sdk.defaultLogin(activity, game) }.let { dialogWith(R.id.tv_login) }

    /** Clicks the view and waits for the game to be told once more. */
    private fun login(click: () -> Unit): String {
        // Counting before the click lets a repeated result still count as new. For example, the
        // same "ok:uid" twice gives size 1 then 2, whereas checking only last() would pass at
        // once.
        val before = game.told.size
        click()
        // The click only starts the request and the message arrives later, so waiting on the count
        // keeps last() from returning a message from an earlier click.
        await { game.told.size > before }
        return game.told.last()
    }

    @Test
    fun deviceAndAccountLoginsFromTheLoginButton() {
        val dialog = open()
        // Must be non-null here; startLoginSdk writes a fixed ANDROID_ID before the SDK starts,
        // and the dialog prefills it as the username.
        val deviceId = DeviceUtils.getAndroidId(activity)!!
        assertEquals(deviceId, dialog.findViewById<EditText>(R.id.et_username).text.toString())
        // Clicking login with the device id prefilled registers the device as an account, and the
        // server account named by that id supplies the expected uid.
        val device = login { dialog.click(R.id.tv_login) }
        assertEquals("ok:" + server.state.named(deviceId)!!.uid, device)
        // Both the dialog and the request's loading view must be gone once the game has heard of
        // the success.
        assertFalse(dialog.isShowing || spinnerShowing())
        // A later start logs the registered device in with the password it was registered with.
        assertEquals(device, login { open().click(R.id.tv_login) })

        // The account is created directly on the server; typing its name and password over the
        // prefilled device id must log into it instead.
        val uid = server.state.newAccount("alice", "secret1").uid
        val account = open().apply { type(R.id.et_username, "alice"); type(R.id.et_pwd, "secret1") }
        assertEquals("ok:$uid", login { account.click(R.id.tv_login) })
    }

    @Test
    fun withoutAnAndroidIdTheDeviceIsKnownByItsSettingId() {
        // With no ANDROID_ID, the setting id is the one that prefills the username and names the
        // account the tourist click registers.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, null)
        val settingId = DeviceUtils.getSettingId(activity)!!
        val dialog = open()
        assertEquals(settingId, dialog.findViewById<EditText>(R.id.et_username).text.toString())
        val tourist = login { dialog.click(R.id.tv_tourist_login) }
        assertEquals("ok:" + server.state.named(settingId)!!.uid, tourist)
        // The next open, with the plain login button, must reach the same uid as the tourist login
        // did.
        assertEquals(tourist, login { open().click(R.id.tv_login) })
    }

    @Test
    fun touristFacebookAndGoogleLogins() {
        val tourist = login { open().click(R.id.tv_tourist_login) }
        // single() requires exactly one registered device, the one made by this tourist click.
        assertEquals("ok:" + server.state.devices.values.single(), tourist)

        // The token given to setNextLogin is what the next Facebook login returns. The server maps
        // it to a Facebook id through fbIds, and the expected account is the one linked under
        // "fb:" plus that id.
        FacebookStandIn.setNextLogin("fb-token-2")
        val fb = login { open().click(R.id.tv_fb_login) }
        assertEquals("ok:" + server.state.linked("fb:" + server.state.fbIds["fb-token-2"])!!.uid, fb)

        GoogleSignIn.setNextAccount("g-200", "gus@example.com")
        val google = login {
            open().click(R.id.tv_google_login)
            // The Google button starts a sign-in activity for a result. Passing its request code
            // back through sdk.onActivityResult, as the activity would, finishes the sign-in with
            // the account set above.
            sdk.onActivityResult(shadowOf(activity).nextStartedActivityForResult.requestCode, Activity.RESULT_OK, Intent())
        }
        assertEquals("ok:" + server.state.linked("google:g-200")!!.uid, google)
    }
}

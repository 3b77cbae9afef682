/*
 * Exercises EyouSDK.login and the LoginDialog it opens: account, tourist, Facebook and Google
 * logins, refused logins, remembered accounts, the password eye and the settings fetched on open.
 * Each test gets a fresh SDK from startLoginSdk and a GameLogin whose told list records every
 * success and failure in order. Most assertions wait on that list, because the server answers
 * after the click. Stored preferences are read back through sp, which gives an empty string for a
 * missing key, to check what the SDK keeps between opens.
 */
package app.login2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookStandIn
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.SpUtils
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.await
import testsupport.latestDialog
import testsupport.texts

/** The game's LoginRequest: EyouSDK.login opens LoginDialog; each way to log in, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val game = GameLogin()
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        sdk = startLoginSdk(activity, server)
    }

    /**
     * dialogWith picks the newest shown dialog that has a login button, so each open returns the
     * dialog it just showed and not an earlier one still on screen.
     */
    private fun open() = sdk.login(activity, game).let { dialogWith(R.id.tv_login) }

    private fun sp(key: String) = SpUtils.getSpValue(activity, key, "")

    /**
     * Returns as soon as the request starts; callers wait on game.told for the outcome.
     */
    private fun accountLogin(name: String, pwd: String) = open().apply {
        type(R.id.et_username, name)
        type(R.id.et_pwd, pwd)
        click(R.id.tv_login)
    }

    @Test
    fun accountLoginTellsTheGameClosesTheDialogAndTracksTheLogin() {
        val uid = server.state.newAccount("alice", "secret1").uid
        val dialog = accountLogin("alice", "secret1")
        // Both conditions must hold before checking: the game's message and the server's record of
        // the login.
        await { game.told.isNotEmpty() && uid in server.state.logins }
        assertEquals(listOf("ok:$uid"), game.told)
        assertFalse(dialog.isShowing || spinnerShowing())
        // The SDK keeps the login type, the name and the password in encrypted form; decrypting
        // the stored value must give back the typed password.
        assertEquals(listOf("eyouLogin", "alice", "secret1"), listOf(sp("loginType"), sp("username"), AESEncode().decrypt(sp("password"))))
        // The last af_login event recorded by AppsFlyerLib carries the uid as its customer user
        // id.
        assertEquals(uid, AppsFlyerLib.events.last { it.name == "af_login" }.values["af_customer_user_id"])
        val logged = ShadowLog.getLogs().single { it.msg.startsWith("eyouLogin params:") }.msg
        // The request's params line is logged exactly once, and it must contain neither the client
        // secret string nor the encrypted password.
        assertFalse(activity.getString(R.string.zalbezo_client_secret) in logged || AESEncode().encrypt("secret1") in logged)
    }

    @Test
    fun refusedLoginsShowTheCodesMessageAndKeepTheDialog() {
        server.state.newAccount("alice", "secret1")
        val dialog = accountLogin("alice", "wrong")
        // A wrong password is refused first and an unknown name second, so the two failures carry
        // different messages in that order.
        await { game.told.size == 1 }
        accountLogin("nobody", "secret1")
        await { game.told.size == 2 }
        val messages = listOf(R.string.password_error_text, R.string.username_not_registerd_text).map { activity.getString(it) }
        assertEquals(messages.map { "failed:$it" }, game.told)
        // The newest dialog is the message box for the last refusal, while the login dialog stays
        // open for another try.
        assertEquals(messages[1], texts(latestDialog())[0])
        assertTrue(dialog.isShowing)

        // An empty password fails with no request: told gets its third entry at once with no
        // waiting, and no loading view appears.
        accountLogin("alice", "")
        assertEquals("failed:" + activity.getString(R.string.username_password_uncomplete_text), game.told[2])
        assertFalse(spinnerShowing())
    }

    @Test
    fun rememberedAccountLogsInByItselfUntilTheGameLogsOut() {
        val uid = server.state.newAccount("alice", "secret1").uid
        // The auto-login box is ticked right after the click, before the answer arrives; the next
        // open then logs in without any click.
        accountLogin("alice", "secret1").findViewById<CheckBox>(R.id.cb_auto_login).isChecked = true
        await { game.told.size == 1 }

        // Nothing is clicked, so the second message can only come from the remembered account
        // logging in by itself.
        open()
        await { game.told.size == 2 }
        assertEquals("ok:$uid", game.told[1])

        // The game's logout turns auto-login off. The next open then waits with the box clear, but
        // the name and password are still filled in.
        sdk.setAutoLoginStauts(activity, false)
        val dialog = open()
        assertFalse(dialog.findViewById<CheckBox>(R.id.cb_auto_login).isChecked)
        assertEquals(listOf("alice", "secret1"), listOf(R.id.et_username, R.id.et_pwd).map { dialog.findViewById<EditText>(it).text.toString() })
        // Clearing the remember-password box makes the following open show an empty password
        // field.
        dialog.findViewById<CheckBox>(R.id.cb_re_pwd).isChecked = false
        assertEquals("", open().findViewById<EditText>(R.id.et_pwd).text.toString())
        // Neither of the last two opens logged in, so the count stays at two.
        assertEquals(2, game.told.size)
    }

    @Test
    fun touristLoginRegistersTheDeviceThenLogsItIn() {
        open().click(R.id.tv_tourist_login)
        await { game.told.size == 1 }
        // The tourist login registers this device, the only entry in devices, and the game
        // receives its uid.
        val uid = server.state.devices.values.single()
        assertEquals(listOf("ok:$uid", "TouristLogin", "1"), listOf(game.told[0], sp("loginType"), sp("istour")))

        // A second tourist click does not register again; it logs the device in as an account
        // login (stored type eyouLogin), and accounts still holds one entry.
        open().click(R.id.tv_tourist_login)
        await { game.told.size == 2 }
        assertEquals(listOf("ok:$uid", "eyouLogin"), listOf(game.told[1], sp("loginType")))
        assertEquals(1, server.state.accounts.size)
    }

    @Test
    fun facebookLoginLogsInWithTheBusinessIdsAndUploadsTheProfile() {
        FacebookStandIn.setNextLogin("fb-token-1")
        // This JSON is the profile the SDK reads after the Facebook login; the server keeps
        // uploaded profiles keyed by their id.
        FacebookStandIn.me = JSONObject("""{"id":"7001","name":"Ann Lee","first_name":"Ann","last_name":"Lee","email":"ann@example.com"}""")
        val dialog = open().apply { click(R.id.tv_fb_login) }
        await { game.told.isNotEmpty() && server.state.fbProfiles.isNotEmpty() }
        val account = server.state.linked("fb:" + server.state.fbIds["fb-token-1"])!!
        assertEquals(listOf("ok:${account.uid}", "fbLogin"), listOf(game.told[0], sp("loginType")))
        assertEquals("ann@example.com", server.state.fbProfiles["7001"]!!["email"])
        // isFBInfo is read with a default of true, so false proves the SDK stored it.
        assertFalse(dialog.isShowing || SpUtils.getSpValue(activity, "isFBInfo", true))
    }

    @Test
    fun facebookErrorFailsTheLoginAndCancelDoesNothing() {
        // The next Facebook login fails with an error. The game is told "facebook error" and not
        // the error's own text.
        FacebookStandIn.setNextError(FacebookStandIn.LOGIN, "denied")
        val dialog = open().apply { click(R.id.tv_fb_login) }
        await { game.told.isNotEmpty() }
        assertEquals(listOf("failed:facebook error"), game.told)
        // A second click with no result queued must tell the game nothing. Idling the main looper
        // runs any posted callbacks before the count is checked.
        dialog.click(R.id.tv_fb_login)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, game.told.size)
        assertTrue(dialog.isShowing)
    }

    /** Clicks Google sign-in and answers the sign-in screen as the activity does, through EyouSDK. */
    private fun googleLogin(dialog: android.app.Dialog, data: Intent?) {
        dialog.click(R.id.tv_google_login)
        // nextStartedActivityForResult takes the recorded sign-in intent, and its request code
        // routes the result back to the SDK's Google handling.
        val started = shadowOf(activity).nextStartedActivityForResult
        sdk.onActivityResult(started.requestCode, Activity.RESULT_OK, data)
    }

    @Test
    fun googleLoginLogsInTheSignedInAccount() {
        // The next sign-in result carries this id and email; the server links the account under
        // "google:" plus the id and stores the email on it.
        GoogleSignIn.setNextAccount("g-100", "gina@example.com")
        val dialog = open()
        googleLogin(dialog, Intent())
        await { game.told.isNotEmpty() }
        val account = server.state.linked("google:g-100")!!
        assertEquals(listOf("ok:${account.uid}", "googleLogin", "gina@example.com"), listOf(game.told[0], sp("loginType"), account.email))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun googleNotSignedInShowsTheLinkErrorAndCancelDoesNothing() {
        val dialog = open()
        // No account was set for this sign-in, so the SDK shows the link_error toast and tells the
        // game nothing.
        googleLogin(dialog, Intent())
        assertEquals(activity.getString(R.string.link_error), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // With null data no toast appears at all, the game hears nothing and the dialog stays
        // open.
        googleLogin(dialog, null)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue(game.told.isEmpty() && dialog.isShowing)
    }

    @Test
    fun eyeTogglesThePasswordBetweenMaskedAndShown() {
        val dialog = open()
        val pwd = dialog.findViewById<EditText>(R.id.et_pwd)
        // Each click of the eye flips the field: the first gives the password mask, the second the
        // plain method.
        dialog.click(R.id.iv_pwd_display)
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        dialog.click(R.id.iv_pwd_display)
        assertTrue(pwd.transformationMethod is HideReturnsTransformationMethod)
    }

    @Test
    fun openingFetchesTheLocalCurrency() {
        // The server's settings answer the request made when the dialog opens. The wait is on
        // continentId alone, so localCurrency must already be stored by then.
        server.state.settings["localCurrency"] = "1"
        server.state.settings["continentId"] = "3"
        open()
        await { sp("continentId") == "3" }
        assertEquals("1", sp("localCurrency"))
    }
}

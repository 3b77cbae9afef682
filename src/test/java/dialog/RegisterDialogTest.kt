/*
 * Exercises the register dialog reached from the SDK's login dialog. GameLogin records what the
 * SDK tells the game, and the test server holds the accounts. Register requests answer off the
 * main thread, so tests wait with await for the game's answer or a toast before checking. The
 * terms checkbox is checked before any request is made. Helpers from app.login2 find a dialog by a
 * view it holds and type into or click its views.
 */
package dialog

import android.app.Activity
import android.os.Looper
import android.provider.MediaStore
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import app.login2.GameLogin
import app.login2.click
import app.login2.dialogWith
import app.login2.startLoginSdk
import app.login2.type
import com.appsflyer.AppsFlyerLib
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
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
import testsupport.await
import testsupport.clickText
import testsupport.latestDialog
import testsupport.texts

/** Register, reached from the game's login dialog: terms box, register and log in, quick register, terms pages. */
@RunWith(RobolectricTestRunner::class)
class RegisterDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Records the results the SDK hands the game; a successful login appears as "ok:" followed by
     * the account uid.
     */
    private val game = GameLogin()
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        sdk = startLoginSdk(activity, server)
    }

    /** Opens the login dialog and its register dialog; returns both. */
    private fun openRegister() = sdk.login(activity, game).let {
        val login = dialogWith(R.id.tv_login)
        // Tapping tv_reg hides the login dialog without losing it, because back on the register
        // dialog shows it again.
        login.click(R.id.tv_reg)
        listOf(login, dialogWith(R.id.tv_register))
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun tickedTermsRegisterTheNameAndLogIn() {
        val (login, register) = openRegister()
        assertFalse(login.isShowing)
        register.type(R.id.et_username, "bob")
        register.type(R.id.et_pwd, "secret2")
        register.click(R.id.tv_register)
        assertEquals(activity.getString(R.string.privacy_unselect), toast())
        // Checked right after the tap without waiting: the unticked box stops registration before
        // the server sees anything.
        assertTrue(server.state.accounts.isEmpty())

        register.findViewById<CheckBox>(R.id.cb_privacy_select).isChecked = true
        register.click(R.id.tv_register)
        // Registration answers on a background thread, so the test waits until the game has been
        // told.
        await { game.told.isNotEmpty() }
        val account = server.state.named("bob")!!
        // The server keeps the password exactly as typed, and the game is told the new account's
        // uid, so registering also logs in.
        assertEquals(listOf("ok:${account.uid}", "secret2"), listOf(game.told[0], account.password))
        assertEquals(activity.getString(R.string.register_success_text), toast())
        assertEquals("af_complete_registration", AppsFlyerLib.events.last().name)
        assertFalse(register.isShowing || login.isShowing)
    }

    @Test
    fun takenNameShowsItsMessageAndBackReturnsToLogin() {
        server.state.newAccount("alice", "secret1")
        val (login, register) = openRegister()
        register.type(R.id.et_username, "alice")
        register.type(R.id.et_pwd, "other")
        register.findViewById<CheckBox>(R.id.cb_privacy_select).isChecked = true
        register.click(R.id.tv_register)
        // The name check happens on the server, so the failure arrives later as a toast.
        await { toast() != null }
        assertEquals(activity.getString(R.string.username_already_exists_text), toast())
        assertTrue(register.isShowing && game.told.isEmpty())

        register.click(R.id.iv_back)
        assertTrue(login.isShowing && !register.isShowing)
    }

    @Test
    fun quickRegisterFillsTheFieldsAndSavesTheScreenshot() {
        val register = openRegister()[1]
        // Runs what opening the dialogs queued on the main looper before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        register.click(R.id.tv_quick_register)
        val (name, pwd) = listOf(R.id.et_username, R.id.et_pwd).map { register.findViewById<EditText>(it).text.toString() }
        // Quick register makes up a 10-digit name and a 6-digit password, such as 0123456789 and
        // 123456. The name is the assertion message, so a failure shows it.
        assertTrue(name, name.matches(Regex("\\d{10}")) && pwd.matches(Regex("\\d{6}")))
        val notice = latestDialog()
        assertEquals(activity.getString(R.string.quick_registration_title_text), texts(notice)[0])

        clickText(notice, activity.getString(R.string.quick_registration_screenshot_text))
        // Saving the screenshot inserts exactly one PNG row into the shared external images
        // collection.
        val saved = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        val register = openRegister()[1]
        // Each link opens a dialog holding a WebView. The URLs end in region=en because the device
        // language is English.
        val pages = listOf(R.id.tv_service_agreement, R.id.tv_privacy_agreement).map {
            register.click(it)
            shadowOf(dialogWith(R.id.privacy_ll).findViewById<WebView>(R.id.web)).lastLoadedUrl
        }
        assertEquals(listOf("https://www.publisher.example/home/sdk/regTerms?region=en",
            "https://www.publisher.example/home/sdk/privacyPolicy?region=en"), pages)
    }
}

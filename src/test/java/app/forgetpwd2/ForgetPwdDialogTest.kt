/*
 * Opens the forget-password dialog from the SDK's login dialog and drives its mail request against
 * the local server. openForgetPwd starts the SDK, shows login, taps tv_forget_pwd and returns both
 * dialogs. send resets toasts, fills name and email, taps send, and waits until a toast exists and
 * the loading spinner is gone, so each call returns only its own toast.
 */
package app.forgetpwd2

import android.app.Activity
import app.login2.GameLogin
import app.login2.click
import app.login2.dialogWith
import app.login2.spinnerShowing
import app.login2.startLoginSdk
import app.login2.type
import com.zalbezo.eyousdklib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.await

/** Forget password, reached from the game's login dialog: the mail request, its refusals and the way back. */
@RunWith(RobolectricTestRunner::class)
class ForgetPwdDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The login dialog is found by its tv_login view, and the forget dialog by et_email.
     */
    private fun openForgetPwd() = startLoginSdk(activity, server).login(activity, GameLogin()).let {
        val login = dialogWith(R.id.tv_login)
        login.click(R.id.tv_forget_pwd)
        login to dialogWith(R.id.et_email)
    }

    /** Sends the form and returns the toast it gives. */
    private fun send(dialog: android.app.Dialog, name: String, email: String): String {
        // Without the reset, the await below could end on an earlier case's toast.
        ShadowToast.reset()
        dialog.type(R.id.et_username, name)
        dialog.type(R.id.et_email, email)
        dialog.click(R.id.tv_forget_pwd)
        await { ShadowToast.getTextOfLatestToast() != null && !spinnerShowing() }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun knownNameAndEmailGetTheMail() {
        // An account with a matching email, which the request must name.
        server.state.newAccount("alice", "secret1").email = "alice@example.com"
        val (login, forget) = openForgetPwd()
        // The login dialog hides while forget password shows.
        assertFalse(login.isShowing)
        assertEquals(activity.getString(R.string.email_sent_success_text), send(forget, "alice", "alice@example.com"))
        // The server records one mail per request as the email and name joined by a space.
        assertEquals(listOf("alice@example.com alice"), server.state.mails)
        // Success leaves the form open.
        assertTrue(forget.isShowing)
    }

    @Test
    fun eachRefusalGivesItsMessageAndBackReturnsToLogin() {
        server.state.newAccount("alice", "secret1").email = "alice@example.com"
        val (login, forget) = openForgetPwd()
        // Five cases in order: empty name, empty email, malformed email, unknown user, and an
        // email that is not the account's.
        val messages = listOf("" to "a@b.co", "alice" to "", "alice" to "not-mail", "bob" to "bob@example.com",
            "alice" to "other@example.com").map { (name, email) -> send(forget, name, email) }
        assertEquals(listOf(R.string.account_username_input_text, R.string.email_uncomplete_text,
            R.string.email_verification_failure_text, R.string.email_error_code_303_text,
            R.string.email_error_code_307_text).map { activity.getString(it) }, messages)
        // No case sends a mail.
        assertTrue(server.state.mails.isEmpty())

        // The back icon closes the form and shows login again.
        forget.click(R.id.iv_back)
        assertTrue(login.isShowing && !forget.isShowing)
    }
}

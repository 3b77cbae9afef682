/*
 * Walks EyouSDK.deleteAccount's three dialogs: tips, next and agreement. Each is reached by
 * tapping tv_confirm on the one before and taken from latestDialog. The agreement needs its
 * checkbox ticked before a deleteAccount request goes to the local server. Answers show as a
 * dialog whose first text message() reads. Runs with BaseApplication as the application class.
 */
package app.deleteaccount2

import android.app.Activity
import android.app.Dialog
import android.widget.CheckBox
import android.widget.TextView
import app.account.bind.sdk
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.application.BaseApplication
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.lastClickTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServerRule
import testsupport.await
import testsupport.latestDialog
import testsupport.setStatic
import testsupport.texts

/** Delete account (EyouSDK.deleteAccount): tips → next → agreement → deleteAccount on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DeleteAccountTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Any view with that id is cast to TextView and tapped.
     */
    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).performClick()

    private fun open(uid: String): Dialog {
        // open is called several times in one test; zeroing the throttle keeps each deleteAccount
        // call from being dropped.
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk(activity).deleteAccount(activity, uid)
        return latestDialog()
    }

    /** Opens the flow and walks to the agreement step; returns the three dialogs. */
    private fun toAgreement(uid: String): List<Dialog> {
        val tips = open(uid)
        click(tips, R.id.tv_confirm)
        val next = latestDialog()
        click(next, R.id.tv_confirm)
        // The latest dialog here is the agreement; tips and next are returned too so tests can
        // check they closed or came back.
        return listOf(tips, next, latestDialog())
    }

    /**
     * Null when the latest dialog shows no text.
     */
    private fun message() = texts(latestDialog()).firstOrNull()

    @Test
    fun agreedDeletionDeletesTheAccount() {
        val account = server.state.newAccount("alice", "secret1")
        val (tips, next, agreement) = toAgreement(account.uid)
        // Reaching the agreement closes both earlier dialogs.
        assertFalse(tips.isShowing || next.isShowing)
        agreement.findViewById<CheckBox>(R.id.cb_agreement_select).isChecked = true
        click(agreement, R.id.tv_confirm)
        // Waits for both the server's deleted flag and the agreement closing.
        await { account.deleted && !agreement.isShowing }
        assertEquals(activity.getString(R.string.delete_account_complete_text), message())
    }

    @Test
    fun eachRefusalShowsItsMessageAndAFailedRequestOnlyHidesTheLoading() {
        // Uid 424242 has no account, so the request is refused by the server.
        val agreement = toAgreement("424242")[2]
        // Unticked, the tap shows only the reminder to accept the agreement.
        click(agreement, R.id.tv_confirm)
        assertEquals(activity.getString(R.string.select_delete_account_agreement_text), message())

        agreement.findViewById<CheckBox>(R.id.cb_agreement_select).isChecked = true
        // The same confirm view is tapped again, so its throttle is zeroed first.
        agreement.findViewById<TextView>(R.id.tv_confirm).lastClickTime = 0
        click(agreement, R.id.tv_confirm)
        // The server's message is shown as is, and the agreement stays open for another try.
        await { message() == "user not found" }
        assertTrue(agreement.isShowing)

        // With the server down, the request fails: the dialog shown last hides, and the agreement
        // stays open.
        server.server.stop()
        agreement.findViewById<TextView>(R.id.tv_confirm).lastClickTime = 0
        click(agreement, R.id.tv_confirm)
        await { !latestDialog().isShowing }
        assertTrue(agreement.isShowing)

        // An empty uid is refused with userid_null_text, checked without waiting.
        val empty = toAgreement("")[2]
        empty.findViewById<CheckBox>(R.id.cb_agreement_select).isChecked = true
        click(empty, R.id.tv_confirm)
        assertEquals(activity.getString(R.string.userid_null_text), message())
    }

    @Test
    fun cancelClosesEachStepAndNextsCancelReturnsToTheTips() {
        // Only cancel paths follow, so uid "1" is never sent for deletion.
        val tips = open("1")
        click(tips, R.id.tv_confirm)
        val next = latestDialog()
        // Cancelling next brings the tips dialog back.
        click(next, R.id.tv_cancel)
        assertTrue(!next.isShowing && tips.isShowing)
        click(tips, R.id.tv_cancel)
        assertFalse(tips.isShowing)

        val agreement = toAgreement("1")[2]
        // Cancelling the agreement closes it.
        click(agreement, R.id.tv_cancel)
        assertFalse(agreement.isShowing)
    }
}

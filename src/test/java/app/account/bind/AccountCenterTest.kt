/*
 * Exercises the float ball's account center against the rule's server. Each test logs a fresh
 * account in through enterServer, opens the center, then types into bind or change dialogs and
 * clicks. It checks the toast text, the server's account record and the stored SharedPreferences
 * values. Because requests answer asynchronously, the helpers reset the last toast, click, and
 * then wait for a new one.
 */
package app.account.bind

import android.app.Activity
import com.zalbezo.gp.application.BaseApplication
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.EyouServer
import testsupport.ServerRule
import testsupport.await
import testsupport.latestDialog
import testsupport.texts

/** The account center of the float ball: tourist bind, Eyou bind, phone bind, password change by SMS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AccountCenterTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set by openCenter and read after each action to see what the server changed.
     */
    private lateinit var account: EyouServer.Account

    /** Logs [account] in, enters a server and opens the account center from the float ball. */
    private fun openCenter(name: String = "alice", pwd: String = "pw1", sp: Map<String, Any> = emptyMap()): Dialog {
        account = server.state.newAccount(name, pwd)
        // enterServer returns the settings and the ball, and only the ball is needed to open the
        // popup.
        click(openPopup(enterServer(activity, account.uid, sp).second), R.id.ll_float_account)
        return latestDialog()
    }

    private fun Dialog.root(): View = window!!.decorView
    private fun Dialog.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun string(id: Int) = activity.getString(id)

    /** Clicks [id] and waits for the toast it leads to. */
    private fun clickForToast(dialog: Dialog, id: Int): String? {
        // Clearing first keeps a toast left over from an earlier step from being mistaken for this
        // click's result.
        ShadowToast.reset()
        click(dialog.root(), id)
        await { toast() != null }
        return toast()
    }

    /** Waits for the dialog that holds the view [id] (a request may come first). */
    private fun dialogWith(id: Int): Dialog {
        // Polls because some dialogs open only after a request returns, so the latest dialog may
        // still be the previous one.
        await { latestDialog().findViewById<View>(id) != null }
        return latestDialog()
    }

    private fun fill(dialog: Dialog, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> dialog.type(id, text) }

    @Test
    fun aTouristBindsTheGuestAccountToANameAndRefusalsKeepTheDialog() {
        val center = openCenter("dev-1", "guestpw",
            mapOf("istour" to "1", "tour_username" to "dev-1", "tour_password" to "guestpw"))
        // A second account already holds the name taken, so the first bind attempt is refused by
        // the server.
        server.state.newAccount("taken", "x")
        click(center.root(), R.id.user_tour_binding_rl)
        val bind = latestDialog()
        assertEquals(string(R.string.content_can_not_be_empty), clickForToast(bind, R.id.tv_tourist_bind))
        fill(bind, R.id.et_username to "taken", R.id.et_pwd to "newpw1", R.id.et_pwd_again to "newpw2")
        // Checks run in order: empty fields first, then the password mismatch, then the server's
        // answer, which is appended to the fail text.
        assertEquals(string(R.string.two_password_does_not_match), clickForToast(bind, R.id.tv_tourist_bind))
        bind.type(R.id.et_pwd_again, "newpw1")
        assertEquals(string(R.string.tourist_bind_fail_text) + "username already exists", clickForToast(bind, R.id.tv_tourist_bind))
        // A refused bind leaves the dialog open so the name can be corrected.
        assertTrue(bind.isShowing)

        bind.type(R.id.et_username, "bob")
        assertEquals(string(R.string.tourist_bind_success_text), clickForToast(bind, R.id.tv_tourist_bind))
        // The server changed the same account record rather than creating a new one, as account
        // still points at it.
        assertEquals(listOf("bob", "newpw1"), listOf(account.name, account.password))
        assertEquals("0", SpUtils.getSpValue(activity, "istour", ""))
        assertFalse(bind.isShowing)
    }

    @Test
    fun aThirdPartyAccountBindsAnEyouAccount() {
        // eyou_is_bound 0 is the state that the successful bind later turns to 1.
        val center = openCenter(sp = mapOf("eyou_is_bound" to "0"))
        server.state.newAccount("taken", "x")
        click(center.root(), R.id.user_eyou_binding_rl)
        val bind = latestDialog()
        assertEquals(string(R.string.content_can_not_be_empty), clickForToast(bind, R.id.tv_eyou_bind))
        fill(bind, R.id.et_username to "taken", R.id.et_pwd to "newpw1", R.id.et_pwd_again to "newpw1")
        assertEquals(string(R.string.tourist_bind_fail_text) + "username already exists", clickForToast(bind, R.id.tv_eyou_bind))

        bind.type(R.id.et_username, "carol")
        assertEquals(string(R.string.tourist_bind_success_text), clickForToast(bind, R.id.tv_eyou_bind))
        assertEquals(listOf("carol", "newpw1", true), listOf(account.name, account.password, account.bound))
        // The new password is stored encrypted, and AESEncode().decrypt reads it back for the
        // comparison.
        assertEquals("newpw1", AESEncode().decrypt(SpUtils.getSpValue(activity, "password", "")))
        assertEquals("1", SpUtils.getSpValue(activity, "eyou_is_bound", ""))
    }

    /** Asks for a code on the dialog and returns the code the stand-in "sent". */
    private fun getCode(dialog: Dialog): String {
        // Requesting a code stores the request's token under phone_code_token. That token looks up
        // the code the server recorded, so the test can type the real code.
        assertEquals(string(R.string.code_attention_get_text), clickForToast(dialog, R.id.tv_get_code))
        return server.state.phoneCodes[SpUtils.getSpValue(activity, "phone_code_token", "")]!!.code
    }

    @Test
    fun aPhoneIsBoundWithTheCountryPickedAndTheSmsCode() {
        val center = openCenter()
        click(center.root(), R.id.bind_phone_rl)
        val bind = dialogWith(R.id.et_phone)
        // Opening the phone bind form hides the account center, which shows again after a
        // successful bind.
        assertFalse(center.isShowing)
        // Without a country picked, the get-code button asks for one first.
        assertEquals(string(R.string.country_select_text), clickForToast(bind, R.id.tv_get_code))

        click(bind.root(), R.id.country_select_rl)
        val groups = latestDialog().findViewById<RecyclerView>(R.id.rv_country_select)
        // The country list loads asynchronously into nested RecyclerViews: an outer list of
        // groups, each holding its own inner list. idle(20) lets layout run between polls.
        await {
            idle(20)
            (groups.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_country_select)?.childCount ?: 0) > 0
        }
        // Tapping the first country of the first group fills the plus sign and country code on the
        // bind form.
        groups.getChildAt(0).findViewById<RecyclerView>(R.id.rv_country_select).getChildAt(0)
            .findViewById<View>(R.id.country_select_rl).performClick()
        assertTrue(bind.isShowing)
        assertEquals(listOf("+", "86"), listOf(R.id.tv_plus, R.id.tv_country_code).map { bind.findViewById<TextView>(it).text.toString() })

        assertEquals(string(R.string.phone_edit_input_text), clickForToast(bind, R.id.tv_get_code))
        bind.type(R.id.et_phone, "5550100")
        val code = getCode(bind)
        // Picks a code that differs from the issued one: if the issued code is 000000, the test
        // types 111111 instead.
        bind.type(R.id.et_code, "000000".takeIf { it != code } ?: "111111")
        assertEquals(string(R.string.bind_fail_text) + "wrong verification code", clickForToast(bind, R.id.tv_confirm))
        bind.type(R.id.et_code, code)
        assertEquals(string(R.string.bind_success_text), clickForToast(bind, R.id.tv_confirm))
        // The server stores the phone as a plus sign, the country code, a space and the number.
        assertEquals("+86 5550100", account.phone)
        assertFalse(bind.isShowing)
        assertTrue(center.isShowing)

        // Once a phone is bound, the same entry opens a notice dialog instead of the bind form,
        // and its confirm button closes it.
        click(center.root(), R.id.bind_phone_rl)
        await { texts(latestDialog()).contains(string(R.string.float_bind_text)) }
        click(latestDialog().root(), R.id.tv_bind_confirm)
        assertFalse(latestDialog().isShowing)
    }

    @Test
    fun thePasswordIsChangedBySmsOnlyForABoundPhone() {
        // A stored country code of 1 lets the bind go ahead without the country picker.
        val center = openCenter(sp = mapOf("country_code" to "1", "country_name" to "United States"))
        click(center.root(), R.id.update_pwd_rl)
        // No phone is bound yet, so changing the password first shows a notice, and cancelling it
        // returns to the center.
        await { texts(latestDialog()).contains(string(R.string.float_no_bind_text)) }
        click(latestDialog().root(), R.id.tv_unbind_cancel)
        assertTrue(center.isShowing)

        click(center.root(), R.id.update_pwd_rl)
        await { texts(latestDialog()).contains(string(R.string.float_no_bind_text)) }
        click(latestDialog().root(), R.id.tv_unbind_confirm)
        // Confirming that notice opens the phone bind form instead.
        val bind = dialogWith(R.id.et_phone)
        assertFalse(center.isShowing)
        bind.type(R.id.et_phone, "5550100")
        bind.type(R.id.et_code, getCode(bind))
        assertEquals(string(R.string.bind_success_text), clickForToast(bind, R.id.tv_confirm))
        assertEquals("+1 5550100", account.phone)
        assertTrue(center.isShowing)

        click(center.root(), R.id.update_pwd_rl)
        // With a phone bound, the entry opens the change form, which is recognised by its
        // old-password field.
        val change = dialogWith(R.id.et_old_pwd)
        assertFalse(center.isShowing)
        change.type(R.id.et_phone, "5550100")
        val code = getCode(change)
        // Only the phone is filled at this point, so the empty-field check fires.
        assertEquals(string(R.string.content_can_not_be_empty), clickForToast(change, R.id.tv_confirm))
        fill(change, R.id.et_code to code, R.id.et_old_pwd to "wrong", R.id.et_new_pwd to "pw2", R.id.et_new_pwd_again to "pw3")
        assertEquals(string(R.string.two_password_does_not_match), clickForToast(change, R.id.tv_confirm))
        change.type(R.id.et_new_pwd_again, "pw2")
        // A wrong old password is refused by the server, whose message follows the fail text.
        assertEquals(string(R.string.update_fail_text) + "wrong password", clickForToast(change, R.id.tv_confirm))
        change.type(R.id.et_old_pwd, "pw1")
        assertEquals(string(R.string.update_success_text), clickForToast(change, R.id.tv_confirm))
        assertEquals("pw2", account.password)
        assertFalse(change.isShowing)
        assertTrue(center.isShowing)
    }
}

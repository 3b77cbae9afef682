/*
 * Drives the gift dialog opened by EyouSDK.startForGift, a ViewPager with like, share and invite
 * pages. It runs against the local server's settings and records and against FacebookStandIn. open
 * zeroes the click throttle, calls startForGift and waits for the pager's adapter. page then waits
 * until a page of the asked type is a pager child with show_data_ll visible, meaning its request
 * has answered. explain taps a page's explain text, reads the explain dialog and closes it.
 */
package app.gift

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.login2.startLoginSdk
import com.facebook.FacebookStandIn
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareLinkContent
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.fbactivity.ui.GiftInviteView
import com.zalbezo.gp.fbactivity.ui.GiftLikeView
import com.zalbezo.gp.fbactivity.ui.GiftShareView
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.lastClickTime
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
import testsupport.latestDialog
import testsupport.setStatic
import testsupport.texts

/** The game's FacebookAction: EyouSDK.startForGift opens the gift dialog; its three pages against the server and Facebook stand-ins. */
@RunWith(RobolectricTestRunner::class)
class GiftDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The key the server's shared, invited and liked records use: for startForGift(activity, "1",
     * "100", "7000001", "") it joins the fourth, second and third arguments with '|'.
     */
    private val role = "7000001|1|100"
    /**
     * A getter, so it reads the rule's current state, not a copy taken at construction.
     */
    private val settings get() = server.state.settings

    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        // A new SDK start per test, against this test's server.
        sdk = startLoginSdk(activity, server)
    }

    /** Opens the dialog as the game does and waits for its pages to be in the pager. */
    private fun open(): Dialog {
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.startForGift(activity, "1", "100", "7000001", "")
        // The dialog shows at once, but its pages exist only once the adapter is set.
        return latestDialog().also { d -> await { d.findViewById<ViewPager>(R.id.vp_gift).adapter != null } }
    }

    private fun Dialog.view(id: Int) = findViewById<View>(id)

    private fun shown(page: View) = page.findViewById<View>(R.id.show_data_ll).visibility == View.VISIBLE

    /** The page of this type once the pager shows it and its request has answered. */
    private inline fun <reified T : View> page(gift: Dialog): T {
        val vp = gift.findViewById<ViewPager>(R.id.vp_gift)
        var found: T? = null
        // found is reassigned on each poll; the wait ends only when a page of type T is present
        // and showing data, and that page is returned.
        await { found = (0 until vp.childCount).map { vp.getChildAt(it) }.filterIsInstance<T>().firstOrNull(); found?.let(::shown) == true }
        return found!!
    }

    private fun explain(tv: View): List<String> {
        tv.performClick()
        val explain = latestDialog()
        val text = texts(explain)
        // The explain dialog's own cancel closes it before the text is returned.
        explain.findViewById<View>(R.id.iv_gift_cancel).performClick()
        assertFalse(explain.isShowing)
        return text
    }

    @Test
    fun opensWithBadgesSwitchesTabsAndCloses() {
        // Saved "like" "1" shows the like badge, "share" "0" hides share's, and invite's stays
        // hidden with nothing saved.
        SpUtils.putSpValue(activity, "like", "1")
        SpUtils.putSpValue(activity, "share", "0")
        val gift = open()
        assertTrue(gift.isShowing)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.iv_like_msg, R.id.iv_share_msg, R.id.iv_invite_msg).map { gift.view(it).visibility })
        page<GiftLikeView>(gift)
        val vp = gift.findViewById<ViewPager>(R.id.vp_gift)
        assertEquals(3, vp.adapter!!.count)
        // Tabs are tapped invite, share, like, selecting pages 2, 1, 0; each tapped tab's
        // background turns to the selected drawable.
        for ((tab, index) in listOf(R.id.invite_rl to 2, R.id.share_rl to 1, R.id.like_rl to 0)) {
            gift.view(tab).performClick()
            assertEquals(index, vp.currentItem)
            assertEquals(R.drawable.pic_share_gift_sel, shadowOf(gift.view(tab).background).createdFromResId)
        }
        // Once like was tapped last, invite is back on the normal drawable.
        assertEquals(R.drawable.pic_share_gift_nor, shadowOf(gift.view(R.id.invite_rl).background).createdFromResId)
        gift.view(R.id.iv_gift_cancel).performClick()
        assertFalse(gift.isShowing)

        val other = open()
        // Back key down alone closes the gift dialog.
        other.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(other.isShowing)
    }

    @Test
    fun likePageListsTheLikesAndOpensTheFacebookPage() {
        // Marks the first like item done for this role, so only the first row shows completed.
        server.state.liked += "$role|0"
        val like = page<GiftLikeView>(open())
        await { like.mLikeRv.childCount == 2 }
        assertEquals(listOf("Fan page", "Like the fan page", activity.getString(R.string.like_completed)), texts(like.mLikeRv.getChildAt(0)))
        assertEquals(listOf("Group", "Join the player group", activity.getString(R.string.like_incompleted)), texts(like.mLikeRv.getChildAt(1)))

        like.mLikeTv.performClick()
        // The like button starts an ACTION_VIEW whose data is the fbPage setting.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(settings["fbPage"], opened.dataString)
        assertTrue(settings["likeExplain"] in explain(like.mExplainTv))
    }

    @Test
    fun sharingTheLinkClaimsTheGift() {
        val share = page<GiftShareView>(open())
        assertEquals(activity.getString(R.string.share_gift_send), share.mShareGiftBtn.text)
        assertTrue(settings["shareExplain"] in explain(share.mExplainTv))

        // The next share ends in success.
        FacebookStandIn.setNextShare()
        share.mShareGiftBtn.performClick()
        // The shared link is the shareLink setting.
        assertEquals(settings["shareLink"], (FacebookStandIn.shown.last() as ShareLinkContent).contentUrl.toString())
        await { share.mShareGiftBtn.text == activity.getString(R.string.share_gift_hadsend) }
        // The button text changes once the server has recorded the role as shared.
        assertTrue(role in server.state.shared)
        // Reopened, the page shows the share as done.
        val again = page<GiftShareView>(open())
        assertEquals(activity.getString(R.string.share_gift_hadsend), again.mShareGiftBtn.text)
    }

    @Test
    fun cancelledOrFailedShareClaimsNothing() {
        val share = page<GiftShareView>(open())
        // With no outcome set, the share ends cancelled and only the cancel toast shows.
        share.mShareGiftBtn.performClick()
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.facebook_activity_cancel) }
        FacebookStandIn.setNextError(FacebookStandIn.SHARE, "network")
        // Throttle zeroed so the second tap is not dropped.
        share.mShareGiftBtn.lastClickTime = 0L
        share.mShareGiftBtn.performClick()
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.facebook_activity_error) }
        // Neither outcome records a share or changes the button.
        assertTrue(server.state.shared.isEmpty())
        assertEquals(activity.getString(R.string.share_gift_send), share.mShareGiftBtn.text)
    }

    @Test
    fun invitingFriendsSavesTheInviteAndReloadsTheList() {
        val gift = open()
        // The invite tab is selected before its page is awaited.
        gift.view(R.id.invite_rl).performClick()
        val invite = page<GiftInviteView>(gift)
        await { invite.mInviteRv.childCount > 0 }
        // Starts at 0 of 10, the progress bar's max.
        assertEquals("Invited (0/10) friends", invite.inviteFriendsTv.text)
        assertEquals(listOf(10, 0), listOf(invite.progressBar.max, invite.progressBar.progress))
        assertTrue(settings["inviteExplain"] in explain(invite.mExplainTv))

        // The next game request returns id req1 with three recipients.
        FacebookStandIn.setNextGameRequest("req1", listOf("f1", "f2", "f3"))
        invite.mInviteRv.getChildAt(1).performClick()
        assertEquals(settings["inviteMessage"], (FacebookStandIn.shown.last() as GameRequestContent).message)
        // After the save the list reloads: the counter reads 3/10 and the first row, "3 friends",
        // shows as done.
        await { invite.inviteFriendsTv.text == "Invited (3/10) friends" }
        assertEquals(setOf("f1", "f2", "f3"), server.state.invited[role])
        assertEquals(3, invite.progressBar.progress)
        assertEquals(listOf("3 friends", "Gift pack S", activity.getString(R.string.invite_peo_hadsend)), texts(invite.mInviteRv.getChildAt(0)))
    }

    @Test
    fun invitingAnInvitedFriendOrAFailedRequestSavesNothing() {
        // f1 is already invited for this role.
        server.state.invited[role] = mutableSetOf("f1")
        val gift = open()
        gift.view(R.id.invite_rl).performClick()
        val invite = page<GiftInviteView>(gift)
        await { invite.mInviteRv.childCount > 0 }
        // Re-inviting f1 only shows the already-invited toast.
        FacebookStandIn.setNextGameRequest("req1", listOf("f1"))
        invite.mInviteRv.getChildAt(0).performClick()
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.friend_has_been_invited) }

        // A failed request's message is shown as the toast unchanged.
        FacebookStandIn.setNextError(FacebookStandIn.GAME_REQUEST, "request failed")
        invite.mInviteRv.getChildAt(0).performClick()
        await { ShadowToast.getTextOfLatestToast() == "request failed" }
        // Neither case adds to the saved invites.
        assertEquals(setOf("f1"), server.state.invited[role])
    }

    @Test
    fun pagesWithoutAnEventOrAServerOnlyTellTheUser() {
        // With all three events off, the pages only tell the user.
        settings["share"] = "0"
        settings["invite"] = "0"
        settings["like"] = "0"
        val gift = open()
        gift.view(R.id.invite_rl).performClick()
        page<GiftInviteView>(gift)
        // Both no-event toasts show once the invite page has loaded; the first is awaited, and the
        // second has already shown by then.
        await { ShadowToast.showedToast(activity.getString(R.string.has_no_share_event)) }
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.has_no_invite_friend_event)))
        assertEquals(0, page<GiftLikeView>(gift).adapter.itemCount)

        // With the server stopped, the like list stays empty and the share button is still shown.
        server.server.stop()
        val offline = open()
        assertEquals(0, page<GiftLikeView>(offline).adapter.itemCount)
        assertTrue(page<GiftShareView>(offline).mShareGiftBtn.isShown)
    }
}

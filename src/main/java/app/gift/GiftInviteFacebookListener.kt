package app.gift

import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.facebook.OnFacebookInviteListener
import com.zalbezo.gp.fbactivity.ui.GiftInviteView
import com.zalbezo.gp.utils.LogUtil

/**
 * Reports invite results back to inviteView; a cancel is only logged.
 */
internal class GiftInviteFacebookListener(private val inviteView: GiftInviteView)
    : OnFacebookInviteListener {

    override fun onCancel() {
        LogUtil.d("FacebookInviteActivity onCancel")
    }

    override fun onError(error: String) {
        LogUtil.d("FacebookInviteActivity onError:$error")

        inviteView.activity.toastShort(error)
    }

    override fun onSuccess(requestId: String?, requestRecipients: MutableList<String>?) {
        LogUtil.d("FacebookInviteActivity onSuccess")
        LogUtil.d("FacebookInviteActivity requestRecipients:$requestRecipients")
        // Requires a non-null request id and at least one recipient, so the trailing-separator removal
        // below always has a character to drop.
        if (requestId != null && requestRecipients != null && requestRecipients.isNotEmpty()) {
            val buffer = StringBuffer()
            for (recipient in requestRecipients) {
                // Joins recipients with "|"; e.g. ["a", "b"] becomes "a|b" after the last
                // separator is removed.
                buffer.append(recipient).append("|")
            }
            buffer.deleteCharAt(buffer.length - 1)
            LogUtil.d("FacebookInviteActivity buffer:$buffer")
            // Set before loading so the next load saves the invite.
            inviteView.saveInvite = true
            inviteView.loadInviteList(buffer.toString(), inviteView.activeId)
        }
    }
}

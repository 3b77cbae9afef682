/*
 * Builds the invite-list request parameters, suspends on getFBInviteList, then updates the
 * GiftInviteView in the block passed to onMainThread. When the reply's status is "2", a pending
 * save is marked done and the list is reloaded; otherwise the progress bar, texts and adapter are
 * refreshed. Statuses "1" and any other value only show a toast. Which status-2 or status-1 path
 * runs depends on the listener's saveInvite and inviteSaved fields, not on this function's
 * saveInvite argument.
 */
package app.log

import android.app.Activity
import app.fblistener.FbInviteListListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.fbactivity.ui.GiftInviteView
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

internal suspend fun fetchInviteList(
    shareController: FBShareController,
    activity: Activity,
    serverId: String,
    roleId: String,
    userId: String,
    saveInvite: Boolean,
    invitedFbId: String,
    activeId: String,
    contentText: String,
    listener: FbInviteListListener
) {
    val fbShareModel = shareController.lazyModel.value
    val params = HashMap<String, String>()
    ResourceStrings.putStringResource(
        activity,
        R.string.zalbezo_id,
        params,
        "Client_id"
    )
    ResourceStrings.putStringResource(
        activity,
        R.string.zalbezo_client_secret,
        params,
        "Client_secret"
    )
    params["uid"] = userId
    params["serverid"] = serverId
    params["roleid"] = roleId
    params["host_lang"] = (SpUtils.getSpValue(activity, "lang", "en-US")).toString()
    params["Ctext"] = contentText
    // Save fields are sent only when saving is asked for and an invited id is present; with an
    // empty invitedFbId the call is a plain list fetch.
    if (saveInvite && !StringUtils.isNullOrEmpty(invitedFbId)) {
        params["saveinvite"] = "1"
        params["activeid"] = activeId
        params["invitefbid"] = invitedFbId
    }
    // The client secret is kept out of the log
    LogUtil.d("getFBInviteList params:${params.filterKeys { it != "Client_secret" }}")
    val response = fbShareModel.lazyValue.value.getFBInviteList(params)
    onMainThread {
        // The cast throws ClassCastException unless the listener is a GiftInviteView, and loading
        // is hidden before any status is examined, so every reply that reaches this block hides
        // it.
        listener as GiftInviteView
        listener.mLoadingLayout.gone()
        listener.mShowDataLayout.visible()
        LogUtil.d("getFBInviteList onResult:$response")
        when (response.status.toString()) {
            "2" -> {
                val activeId = response.id.toString()
                val inviteLang = response.invitelang.toString()
                val maxNum = response.maxinvitenum.toString()
                val inviteNum = response.invitenum.toString()
                val explain = response.explain.toString()
                val list = response.data

                // A save is handled once: inviteSaved is set, then the list is reloaded, and that
                // reply takes the else branch.
                if (listener.saveInvite && !listener.inviteSaved) { // 保存邀请成功
                    listener.inviteSaved = true
                    // When the count has reached the cap, e.g. 10 of 10, the stored quantity drops
                    // by one, and with none stored the default -1 becomes -2; both counts must be
                    // integer strings or toInt throws.
                    if (maxNum.toInt() <= inviteNum.toInt()) {
                        val quantity = SpUtils.getSpValue(listener.activity, "quantity", -1)
                        SpUtils.putSpValue(listener.activity, "quantity", (quantity - 1))
                    }
                    LogUtil.d("保存成功")
                    listener.loadInviteList("", listener.activeId)
                } else { // 重新刷新得邀请列表
                    listener.activeId = activeId
                    listener.inviteMessage = inviteLang
                    listener.progressBar.max = maxNum.toInt()
                    listener.progressBar.progress = inviteNum.toInt()
                    // For 3 of 10 this gives invite_text followed by "(3/10)" and then
                    // invite_friend_text.
                    listener.inviteFriendsTv.text =
                        listener.activity.getString(R.string.invite_text) + "(" + inviteNum + "/" + maxNum + ")" + listener.activity.getString(
                            R.string.invite_friend_text
                        )
                    listener.explain = explain
                    listener.adapter.submitList(list)
                }

            }
            "1" -> {
                if (listener.saveInvite && !listener.inviteSaved) {
                    listener.activity.toastShort(R.string.friend_has_been_invited)
                } else { // 重新刷新得邀请列表
                    listener.activity.toastShort(R.string.has_no_invite_friend_event)
                }
            }
            else -> {
                val tips = response.msg.toString()
                val code = response.code.toString()
                // Code and message are joined with no separator, so code 500 with message "fail"
                // shows as "500fail".
                listener.activity.toastShort(code + tips)
            }
        }
    }
}

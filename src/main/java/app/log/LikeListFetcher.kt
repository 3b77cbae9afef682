/*
 * Builds the like-list request parameters, suspends on getFBLikeList, then updates the
 * GiftLikeView in the block passed to onMainThread. Status "2" stores the explain text and like
 * link and submits the list to the adapter, while status "0" shows a toast.
 */
package app.log

import android.app.Activity
import app.fblistener.FbLikeListListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.fbactivity.ui.GiftLikeView
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

internal suspend fun fetchLikeList(
    shareController: FBShareController,
    activity: Activity,
    serverId: String,
    roleId: String,
    userId: String,
    contentText: String,
    listener: FbLikeListListener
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
    // The client secret is kept out of the log
    LogUtil.d("getFBLikeList params:${params.filterKeys { it != "Client_secret" }}")
    val response = fbShareModel.lazyValue.value.getFBLikeList(params)
    onMainThread {
        // Loading is hidden on every reply, and a status other than "2" or "0" changes nothing
        // else.
        listener as GiftLikeView
        listener.mLoadingLayout.gone()
        listener.mShowDataLayout.visible()
        LogUtil.d("getFBLikeList onResult:$response")
        when (response.status.toString()) {
            "2" -> {
                val explain = response.explain.toString()
                val fbLink = response.likelink.toString()
                val list = response.data

                // These values stay on the view and are not cleared when a later reply carries a
                // different status.
                listener.explain = explain
                listener.likeLink = fbLink

                listener.adapter.submitList(list)
            }
            "0" -> {
                val tips = response.msg.toString()
                val code = response.code.toString()
                // Code and message are shown joined with no separator.
                listener.activity.toastShort(code + tips)
            }
        }
    }

}

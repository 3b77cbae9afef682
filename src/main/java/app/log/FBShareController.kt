/*
 * Requests share data for a gift view and shows the outcome on that view. The listener passed to
 * requestShare is cast to GiftShareView, and all later updates go to it. A coroutine builds a
 * parameter map, logs it and calls the model's getFBShare. Back on the main thread, the result's
 * status picks one of three outcomes: fill the view and style its button, mark a prior share, or
 * toast the server message.
 */
package app.log

import android.app.Activity
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.fbactivity.ui.GiftShareView
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import app.listener.FbShareListener
import app.draderex.FbShareModel

/**
 * Fb分享 控制器：请求分享数据，并通过 [GiftShareView] 显示结果。
 */
class FBShareController {

    /**
     * Created on the first request and reused by every later one, so each share call shares one
     * FbShareModel.
     */
    val lazyModel = lazy { FbShareModel() }

    fun requestShare(
        activity: Activity,
        serverId: String,
        roleId: String,
        sdkUid: String,
        sharedTag: String,
        isShared: Boolean,
        cText: String,
        onRequestFBShareListener: FbShareListener
    ) {
        // The listener is used directly as the gift view, so any caller must pass a GiftShareView.
        val showGiftView = onRequestFBShareListener as GiftShareView
        // The loading layout replaces the data layout until the request finishes.
        visible(showGiftView.loadingLayout)
        gone(showGiftView.showDataLayout)

        // The first lambda does the request and update. The second performs the same layout swap
        // as the success path, so the data layout is shown again.
        launchCoroutine(activity, {
            val fbShareModel = lazyModel.value
            val getFBShareMap = HashMap<String, String>().apply {
                // Client credentials come from string resources and are stored under the
                // "Client_id" and "Client_secret" keys.
                ResourceStrings.putStringResource(activity, R.string.zalbezo_id, this, "Client_id")
                ResourceStrings.putStringResource(activity, R.string.zalbezo_client_secret, this, "Client_secret")
                // The sendpack and shareid keys are sent only when a tag is present and the share is
                // done.
                if (!StringUtils.isNullOrEmpty(sharedTag) && isShared) {
                    put("sendpack", sharedTag)
                    put("shareid", get("id").toString())
                }
                put("uid", sdkUid)
                put("serverid", serverId)
                put("roleid", roleId)
                put("Ctext", cText)
            }
            // The stored "lang" preference, defaulting to "en-US", is passed with the map to the
            // logger.
            ParamLogger.logParams(SpUtils.getSpValue(activity, "lang", "en-US"), getFBShareMap, "host_lang", "getFBShare params:", getFBShareMap)
            val result = fbShareModel.lazyValue.value.getFBShare(getFBShareMap)
            // Views may only be changed on the main thread, so every UI update after the network
            // call runs here.
            onMainThread {
                gone(showGiftView.loadingLayout)
                visible(showGiftView.showDataLayout)
                LogUtil.d("getFBShare onResult:$result")
                // Comparison is on the string form, so a null status becomes "null" and falls to
                // the else branch.
                val status = result.status.toString()
                when {
                    status == "2" -> {
                        // Each field goes through toString, so a null field is stored on the view
                        // as the text "null".
                        val shareExplain = result.shareExplain.toString()
                        val shareLink = result.sharelink.toString()
                        val isSend = result.isend.toString()
                        val shareImg = result.sharepic.toString()

                        showGiftView.shareExplain = shareExplain
                        showGiftView.shareLink = shareLink
                        showGiftView.sendState = isSend

                        showGiftView.imageLoader.displayImage(shareImg, showGiftView.shareGiftIv, showGiftView.option)

                        // sendState holds the isend value. Empty hides the button, "0"
                        // offers sending, and "1" marks it sent and sets isGiftSent. Other values
                        // leave the button visible with its prior style.
                        if (StringUtils.isNullOrEmpty(showGiftView.sendState)) {
                            gone(showGiftView.mShareGiftBtn)
                        } else {
                            visible(showGiftView.mShareGiftBtn)
                            when (showGiftView.sendState) {
                                "0" -> {
                                    showGiftView.mShareGiftBtn.setBackgroundResource(R.drawable.bg_fb_share_btn_send_styles)
                                    showGiftView.mShareGiftBtn.text = showGiftView.activity.getText(R.string.share_gift_send)
                                }
                                "1" -> {
                                    showGiftView.isGiftSent = true
                                    showGiftView.mShareGiftBtn.setBackgroundResource(R.drawable.bg_fb_share_btn_sended_styles)
                                    showGiftView.mShareGiftBtn.text = showGiftView.activity.getText(R.string.share_gift_hadsend)
                                }
                            }
                        }
                    }
                    // Status "1" never refreshes the image or share fields. It only shows a toast
                    // or restyles the button as already sent.
                    status == "1" -> {
                        // This checks the view's own isShared flag, not the parameter.
                        if (!showGiftView.isShared) {
                            toastShort(showGiftView.activity, R.string.has_no_share_event)
                        } else {
                            showGiftView.mShareGiftBtn.setBackgroundResource(R.drawable.bg_fb_share_btn_sended_styles)
                            showGiftView.mShareGiftBtn.text = showGiftView.activity.getText(R.string.share_gift_hadsend)
                        }
                    }
                    else -> {
                        // Any status other than "1" or "2" shows the server's msg text as a short
                        // toast.
                        val msg = result.msg.toString()
                        toastShort(showGiftView.activity, msg)
                    }
                }
            }
        }, {
            gone(showGiftView.loadingLayout)
            visible(showGiftView.showDataLayout)
        }, true)
    }
}

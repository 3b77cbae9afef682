/*
 * Adapts GameRequestDialog results to OnFacebookInviteListener, unpacking the request id and the
 * recipients.
 */
package com.zalbezo.gp.facebook

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.gamingservices.GameRequestDialog

/**
 * GameRequestDialog 的回调，转给邀请监听
 */
class InviteResultCallback(private val listener: OnFacebookInviteListener) : FacebookCallback<GameRequestDialog.Result> {
    /**
     * toMutableList copies the recipients, so the listener gets its own list rather than the
     * SDK's.
     */
    override fun onSuccess(result: GameRequestDialog.Result) =
        listener.onSuccess(result.requestId, result.requestRecipients.toMutableList())

    override fun onCancel() = listener.onCancel()

    override fun onError(error: FacebookException) = listener.onError(error.message.toString())
}

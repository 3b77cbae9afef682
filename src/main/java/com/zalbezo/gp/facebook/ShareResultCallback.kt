/*
 * Adapts ShareDialog results to OnFacebookShareListener; on success the Sharer.Result is dropped,
 * and a null error message becomes "null".
 */
package com.zalbezo.gp.facebook

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

/**
 * ShareDialog 的回调，转给分享监听
 */
class ShareResultCallback(private val listener: OnFacebookShareListener) : FacebookCallback<Sharer.Result> {
    override fun onSuccess(result: Sharer.Result) = listener.onSuccess()

    override fun onCancel() = listener.onCancel()

    override fun onError(error: FacebookException) = listener.onError(error.message.toString())
}

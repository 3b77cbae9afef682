/*
 * Success carries no data; errors arrive as message text.
 */
package com.zalbezo.gp.facebook

/**
 * Facebook 分享结果
 */
interface OnFacebookShareListener {
    fun onSuccess()

    fun onCancel()

    fun onError(error: String)
}

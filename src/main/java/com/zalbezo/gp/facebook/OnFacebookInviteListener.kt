/*
 * Both success values are nullable; errors arrive as plain message text.
 */
package com.zalbezo.gp.facebook

/**
 * Facebook 游戏邀请（GameRequest）结果：请求 id 与被邀请好友的 id
 */
interface OnFacebookInviteListener {
    fun onSuccess(requestId: String?, requestRecipients: MutableList<String>?)

    fun onCancel()

    fun onError(error: String)
}

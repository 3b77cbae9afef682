/*
 * Cancel is kept separate from error, to match GoogleServiceManager's cancel status check.
 */
package com.zalbezo.gp.google

/**
 * Google 登录结果：账号 id 与邮箱
 */
interface OnGoogleLoginListener {
    fun onSuccess(accId: String, email: String)

    fun onError(error: String)

    fun onCancel()
}

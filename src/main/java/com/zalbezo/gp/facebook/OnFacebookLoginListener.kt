/*
 * Success passes the SDK's LoginResult through unchanged; errors arrive as text.
 */
package com.zalbezo.gp.facebook

import com.facebook.login.LoginResult

/**
 * Facebook 登录授权结果
 */
interface OnFacebookLoginListener {
    fun onSuccess(result: LoginResult)

    fun onCancel()

    fun onError(error: String)
}

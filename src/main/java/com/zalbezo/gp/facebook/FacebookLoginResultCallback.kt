/*
 * Holds no listener of its own; each callback reads FacebookManager.mOnFacebookLoginListener when
 * the result arrives.
 */
package com.zalbezo.gp.facebook

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/**
 * LoginManager 的回调，转给最近一次 facebookLogin 传入的监听
 */
class FacebookLoginResultCallback : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) = FacebookManager.mOnFacebookLoginListener.onSuccess(result)

    override fun onCancel() = FacebookManager.mOnFacebookLoginListener.onCancel()

    /**
     * A null exception message is passed on as the text "null".
     */
    override fun onError(error: FacebookException) = FacebookManager.mOnFacebookLoginListener.onError(error.message.toString())
}

/*
 * init must run first to build the sign-in client. getGoogleLoginInfo then stores one pending
 * listener and launches the sign-in intent, and onActivityResult uses that listener exactly once.
 */
package com.zalbezo.gp.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.zalbezo.gp.utils.LogUtil

/**
 * Google 登录：打开登录页，在 onActivityResult 中把账号 id 和邮箱交给监听。
 */
object GoogleServiceManager {

    private const val RC_SIGN_IN = 9001
    /**
     * Compared against the ApiException status code so that a cancellation goes to onCancel
     * instead of onError.
     */
    private const val SIGN_IN_CANCELLED = 12501

    /**
     * Calling getGoogleLoginInfo before init throws UninitializedPropertyAccessException, whereas
     * signOut checks isInitialized first.
     */
    private lateinit var signInClient: GoogleSignInClient
    private var onGoogleLoginListener: OnGoogleLoginListener? = null

    fun init(activity: Activity, gameId: String) {
        LogUtil.d("GoogleServiceManager init, gameId:$gameId")
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        signInClient = GoogleSignIn.getClient(activity, options)
    }

    /**
     * 登录授权，结果由 activity 的 onActivityResult 经 EyouSDK 转回本类
     */
    fun getGoogleLoginInfo(activity: Activity, listener: OnGoogleLoginListener) {
        // A second call before the result arrives replaces this listener, so only the latest
        // caller hears back.
        onGoogleLoginListener = listener
        activity.startActivityForResult(signInClient.signInIntent, RC_SIGN_IN)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val listener = onGoogleLoginListener
        if (requestCode != RC_SIGN_IN || listener == null) return
        // Cleared before handling, so a repeated delivery for the same request finds no listener
        // and is ignored.
        onGoogleLoginListener = null
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            LogUtil.d("google login:${account.id}")
            // A missing id or email reaches the listener as the text "null".
            listener.onSuccess(account.id.toString(), account.email.toString())
        } catch (e: ApiException) {
            LogUtil.d("google login error:${e.statusCode}")
            if (e.statusCode == SIGN_IN_CANCELLED) listener.onCancel() else listener.onError(e.message.toString())
        }
    }

    fun signOut() {
        if (::signInClient.isInitialized) signInClient.signOut()
    }
}

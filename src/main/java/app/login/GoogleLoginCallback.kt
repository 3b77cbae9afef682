/*
 * Handles the Google sign-in outcome. Success calls onComplete, then launches GoogleLoginCoroutine
 * with the account id and email. An error only shows a short toast, and cancel does nothing.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.google.OnGoogleLoginListener
import com.zalbezo.gp.network.launchCoroutine

class GoogleLoginCallback(private val activity: Activity, private val callback: MessageCallback, private val manager: LoginManager) : OnGoogleLoginListener {
    override fun onSuccess(accId: String, email: String) {
        callback.onComplete()
        activity.launchCoroutine(GoogleLoginCoroutine(activity, callback, manager, accId, email), GoogleLoginErrorLambda(callback), true)
    }

    override fun onError(error: String) {
        activity.toastShort(activity.getString(R.string.link_error))
    }

    override fun onCancel() {
    }
}

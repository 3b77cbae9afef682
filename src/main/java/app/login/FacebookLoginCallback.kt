/*
 * Handles the Facebook login outcome. Cancel only logs, and an error logs before reporting to the
 * callback. Success takes the access token, calls onComplete and starts the server login coroutine
 * with LoginErrorLambda as its failure handler.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.facebook.OnFacebookLoginListener
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.LogUtil
import com.facebook.login.LoginResult

class FacebookLoginCallback(private val activity: Activity, private val callback: MessageCallback, private val manager: LoginManager) : OnFacebookLoginListener {

    override fun onCancel() {
        LogUtil.d("facebook cancel")
    }

    override fun onError(error: String) {
        LogUtil.d("facebook error:$error")
        // The detailed error text goes only to the log, and the callback always gets the fixed
        // text "facebook error".
        callback.onError("facebook error")
    }

    override fun onSuccess(result: LoginResult) {
        LogUtil.d("accessToken getSuccess:${result.accessToken.token}")
        val accessToken = result.accessToken.token
        // onComplete fires before the server login starts; if that step fails,
        // LoginErrorLambda reports it.
        callback.onComplete()
        activity.launchCoroutine({ facebookLoginCoroutine(manager, activity, accessToken, callback) }, LoginErrorLambda(callback), true)
    }
}

/*
 * Logs in with a Facebook token off the main thread, then on the main thread calls
 * callback.onCancel. When status is "2" it stores the bound flag and istour "0" and reports
 * success with the uid; any other status reports data.msg.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

/**
 * FaceBook快速登录
 */
suspend fun facebookLoginCoroutine(
    presenter: LoginManager, activity: Activity,
    fbToken: String, callback: MessageCallback
) {
    LogUtil.d("autoFacebookLogin onStart")
    val data = presenter.getApi().fbLogin(activity, fbToken)
    onMainThread {
        LogUtil.d("autoFacebookLogin onResult:${data}")
        callback.onCancel()
        if (data.status == "2") {
            SpUtils.putSpValue(activity, "eyou_is_bound", data.eyou_is_bound.toString())

            SpUtils.putSpValue(activity, "istour", "0")
            callback.onLoginSuccess("fbLogin", data.uid.toString())
        } else {
            callback.onError(data.msg.toString())
        }
    }
}

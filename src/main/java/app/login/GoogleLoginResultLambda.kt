/*
 * Runs with the Google login reply and always calls onCancel first. A status of "1" stores
 * eyou_is_bound, sets istour to "0" and reports success with the uid. Any other status passes the
 * message to onError.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.bean.GoogleLoginResultData
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

class GoogleLoginResultLambda(private val activity: Activity, private val data: GoogleLoginResultData, private val callback: MessageCallback, private val manager: LoginManager) : () -> Unit {
    override fun invoke(): Unit {
        LogUtil.d("googleLogin onResult:$data")
        callback.onCancel()
        if (data.status == "1") {
            SpUtils.putSpValue(activity, "eyou_is_bound", data.eyou_is_bound.toString())
            SpUtils.putSpValue(activity, "istour", "0")
            callback.onLoginSuccess("googleLogin", data.uid.toString())
        } else {
            callback.onError(data.msg.toString())
        }
    }
}

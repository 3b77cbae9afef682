/*
 * Runs after the guest login reply arrives and passes it to LoginManager.handleLoginResult with
 * type "1" and the original credentials.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.bean.EyouLoginResultData
import com.zalbezo.gp.utils.LogUtil

class TouristLoginResultCallback(
    private val apiResultEntity: EyouLoginResultData,
    private val listener: MessageCallback,
    private val self: LoginManager,
    private val activity: Activity,
    private val uname: String,
    private val pwd: String
) : () -> Unit {
    override fun invoke(): Unit {
        LogUtil.d("getLoginForTourist login onResult:$apiResultEntity")
        // onCancel is called on the listener before handleLoginResult runs.
        listener.onCancel()
        self.handleLoginResult(activity, "1", uname, pwd, apiResultEntity, listener)
    }
}

/*
 * Acts as a no-argument function that logs a login result, calls the listener's onCancel, then
 * passes the result and stored credentials to LoginManager.handleLoginResult.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.bean.EyouLoginResultData
import com.zalbezo.gp.utils.LogUtil

class EyouLoginResultAction(
    private val data: EyouLoginResultData,
    private val listener: MessageCallback,
    private val manager: LoginManager,
    private val activity: Activity,
    private val username: String,
    private val password: String
): () -> Unit {
    override fun invoke() {
        LogUtil.d("eyouLogin onResult:$data")
        // onCancel reaches the listener before handleLoginResult runs.
        listener.onCancel()
        manager.handleLoginResult(activity,"0", username,password, data, listener)
    }

}

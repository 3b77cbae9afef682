/*
 * Delivers a tourist registration reply: it calls onCancel, reads the username from the shared
 * reference and passes everything on to handleRegisterResult.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.bean.EyouRegResultData
import com.zalbezo.gp.utils.LogUtil
import kotlin.jvm.internal.Ref

class TouristRegisterResultLambda(private val data: EyouRegResultData, private val callback: MessageCallback, private val manager: LoginManager, private val activity: Activity, private val ref: Ref.ObjectRef<*>, private val password: String) : () -> Unit {
    override fun invoke(): Unit {
        LogUtil.d("getLoginForTourist onResult:$data")
        callback.onCancel()
        // The cast throws if the reference holds null or a non-String.
        val username = ref.element as String
        manager.handleRegisterResult(activity, data, callback, username, password)
    }
}

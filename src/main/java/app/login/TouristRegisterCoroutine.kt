/*
 * Suspend block for tourist registration. It registers the device ID held in the shared Ref
 * through the manager's API. It then passes the response, callback, manager, activity, Ref and
 * password to TouristRegisterResultLambda on the main thread.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.network.onMainThread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class TouristRegisterCoroutine(private val manager: LoginManager, private val activity: Activity, private val ref: Ref.ObjectRef<*>, private val password: String, private val callback: MessageCallback) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val api = manager.getApi()
        // The shared ref is read here and again in the result lambda, and both reads expect a
        // String.
        val username = ref.element as String
        val data = api.registerEyou(activity, username, password)
        onMainThread(TouristRegisterResultLambda(data, callback, manager, activity, ref, password))
    }
}

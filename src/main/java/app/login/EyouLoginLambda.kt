/*
 * Builds and sends a username-and-password login inside a coroutine, then hands the server reply
 * to EyouLoginResultAction on the main thread. The request map takes the client id and secret from
 * string resources and adds the username, the AES-encrypted password, an os flag of "1" and two
 * device ids.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import app.log.ParamLogger
import app.log.ResourceStrings
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.SpUtils
import kotlinx.coroutines.CoroutineScope

class EyouLoginLambda(private val activity: Activity, private val callback: MessageCallback, private val manager: LoginManager, private val username: String, private val password: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val helper = manager.getApi()
        val params = HashMap<String, String>()
        ResourceStrings.putStringResource(activity, R.string.zalbezo_id, params, "Client_id")
        ResourceStrings.putStringResource(activity,  R.string.zalbezo_client_secret, params, "Client_secret")
        params["Username"] = username
        params["Password"] = AESEncode().encrypt(password)
        params["os"] = "1"
        params["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()
        params["android_id"] = DeviceUtils.getSettingId(activity).toString()
        // The masked copy replaces the client secret and password with "***", while the params map
        // that is sent keeps the real values.
        val loggedParams = HashMap(params).apply {
            this["Client_secret"] = "***"
            this["Password"] = "***"
        }
        ParamLogger.logParams(SpUtils.getSpValue(activity, "lang", "en-US"), params, "host_lang", "eyouLogin params:", loggedParams)
        // Suspends for the server reply, which feeds the result action.
        val data = helper.repository.eyouLogin(params)
        // The raw username and password go along to the result action with the reply.
        onMainThread(EyouLoginResultAction(data, callback, manager, activity, username, password))
    }
}

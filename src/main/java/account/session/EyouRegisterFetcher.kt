/*
 * Builds a suspend block that registers an account with client credentials, username, password and
 * email, then passes the repository result to EyouRegisterHandler through onMainThread.
 */
package account.session

import android.app.Activity
import app.log.ParamLogger
import callbacks.Callback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.SpUtils
import kotlinx.coroutines.CoroutineScope

fun AccountModel.eyouRegister(activity: Activity, username: String, password: String, email: String, callback: Callback): suspend CoroutineScope.() -> Unit = {
    val params = HashMap<String, String>()
    params["Client_id"] = activity.getString(R.string.zalbezo_id)
    params["Client_secret"] = activity.getString(R.string.zalbezo_client_secret)
    params["Username"] = username
    params["Password"] = password
    params["Email"] = email
    params["Os"] = "1"
    val loggedParams = HashMap(params).apply {
        // Masking works on a copy, so the real secret and password still reach the repository;
        // only the copy is passed as the last logging argument.
        this["Client_secret"] = "******"
        this["Password"] = "******"
    }
    ParamLogger.logParams(SpUtils.getSpValue(activity, "lang", "en-US"), params, "host_lang", "eyouRegister params:", loggedParams)
    val data = sessionModel.eyouRepository.registerForEyou(params)
    onMainThread(EyouRegisterHandler(data, callback))
}

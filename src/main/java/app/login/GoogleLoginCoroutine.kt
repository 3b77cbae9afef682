package app.login

import android.app.Activity
import app.callback.MessageCallback
import app.log.ParamLogger
import app.log.ResourceStrings
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.MD5Utils
import com.zalbezo.gp.utils.SpUtils
import kotlinx.coroutines.CoroutineScope

class GoogleLoginCoroutine(private val activity: Activity, private val callback: MessageCallback, private val manager: LoginManager, private val accountId: String, private val email: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val helper = manager.getApi()
        // Unix seconds as a string, used both in the sign token and as the time field, so the two
        // always match.
        val timeValue = (System.currentTimeMillis() / 1000).toString()
        // The token joins account id, game id and time with no separators. For example, "u1", "42"
        // and "100" give "u142100" before encryption.
        val signToken = AESEncode().encrypt(accountId + activity.getString(R.string.zalbezo_id) + timeValue)
        val params = HashMap<String, String>()
        params["userid"] = "$accountId"
        params["usermail"] = "$email"
        params["android_id"] = DeviceUtils.getSettingId(activity).toString()
        // Unlike the Eyou login, advertiserid here is the advertising ID.
        params["advertiserid"] = DeviceUtils.getAdvertId(activity).toString()
        params["os"] = "1"
        ResourceStrings.putStringResource(activity,  R.string.zalbezo_id, params, "gameid")
        params["time"] = timeValue
        // The sign is the MD5 of the encrypted token with control characters and spaces trimmed off both ends
        params["sign"] = MD5Utils.md5Sign(signToken.trim { it <= ' ' })
        ParamLogger.logParams(SpUtils.getSpValue(activity, "lang", "en-US"), params, "host_lang", "googleLogin params:", params)
        val data = helper.repository.googleLogin(params)
        onMainThread(GoogleLoginResultLambda(activity, data, callback, manager))
    }
}

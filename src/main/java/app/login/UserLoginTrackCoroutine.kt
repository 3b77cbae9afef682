/*
 * Reports a finished login to the repository's userLoginTrack endpoint and passes the outcome to a
 * ResultCallback. The request map holds the game ID and key from resources, the OS value "1", the
 * user ID and the Android ID. It is logged together with the stored language before the call.
 */
package app.login

import android.app.Activity
import app.callback.ResultCallback
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.SpUtils

/**
 * 用于追踪用户登录事件。
 */
suspend fun LoginManager.userLoginTrackCoroutine(
    self: LoginManager,
    activity: Activity,
    uid: String,
    listener: ResultCallback
) {
    // Only status "1" and "2" reach the listener. Any other status, null included, calls neither
    // callback.
    val api = self.getApi()
    val map = HashMap<String, String>()
    map["game_id"] = activity.getString(R.string.zalbezo_id)
    map["game_key"] = activity.getString(R.string.zalbezo_client_secret)
    map["os"] = "1"
    map["user_id"] = uid
    map["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()
    // Defaults to en-US when no language is stored.
    val lang = SpUtils.getSpValue(activity, "lang", "en-US")
    ParamLogger.logParams(lang, map, "host_lang", "userLoginTrack params:", map)
    // Suspends until the response arrives; a request that throws never reaches the listener calls
    // below.
    val apiResultEntity = api.repository.userLoginTrack(map)

    // The request runs in the calling coroutine. Only the listener calls are moved to the main
    // thread.
    onMainThread {
        when (apiResultEntity.status) {
            "1" -> listener.onTrackSuccess()
            "2" -> listener.onTrackError(apiResultEntity.message.toString())
        }
    }
}

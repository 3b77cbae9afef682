/*
 * Requests a phone verification code for a user and reports the result through the callback. The
 * request is signed with an MD5 hash over concatenated fields and sent through the core's
 * repository. The response is handled inside onMainThread.
 */
package account.coroutines

import android.app.Activity
import app.events.EventCallback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.MD5Utils
import com.zalbezo.gp.utils.SpUtils

suspend fun phoneCodeRequest(manager: CoreHolder, activity: Activity, userId: String, phone: String, area: String, callback: EventCallback) {
    val core = CoreHolder.getCore(manager)

    val request = HashMap<String, String>()
    // The fields are joined with no separators, in the order area, game id, phone, userId, then
    // the fixed suffix; a different order gives a different sign.
    val signString = area + activity.getString(R.string.zalbezo_id) + phone + userId + "YOUR_SIGN_SALT"
    request["game_id"] = activity.getString(R.string.zalbezo_id)
    request["uid"] = userId
    request["phone"] = phone
    request["area"] = area
    request["sign"] = MD5Utils.md5Sign(signString)
    request["host_lang"] = SpUtils.getSpValue(activity, "lang", "en-US").toString()
    LogUtil.d("getPhoneCode params:$request")

    val response = core.repository.getPhoneCode(request)

    onMainThread {
        LogUtil.d("getPhoneCode onResult:${response.toString()}")
        // onCancel runs for every response, so it always comes before onSuccess or onError.
        callback.onCancel()

        if (response.status == "1") {
            val token = response.token.toString()
            callback.onSuccess(token)
        } else {
            callback.onError(response.info.toString())
        }
    }
}

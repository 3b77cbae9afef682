/*
 * Sends a phone-binding request for one role and passes the server reply to
 * BindPhoneResultCallback through onMainThread, which then updates the BindPhoneView.
 */
package account.coroutines

import android.app.Activity
import app.events.BindPhoneView
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.SpUtils

/**
//绑定手机
 */
suspend fun CoreHolder.bindPhoneCoroutine(
    self: CoreHolder,
    activity: Activity,
    serverId: String,
    roleId: String,
    uid: String,
    phoneNumber: String,
    countryNumber: String,
    token: String,
    code: String,
    view: BindPhoneView
) {
    val api = CoreHolder.getCore(self)
    val map = HashMap<String, String>()
    map["gameid"] = activity.getString(R.string.zalbezo_id)
    map["roleid"] = roleId
    map["uid"] = uid
    map["serverid"] = serverId
    map["phone"] = phoneNumber
    map["token"] = token
    map["code"] = code
    map["area"] = countryNumber
    // The stored language, defaulting to en-US, is used only for the parameter log below, not in
    // the request.
    val lang = SpUtils.getSpValue(activity, "lang", "en-US")
    ParamLogger.logParams(lang, map, "host_lang", "bindPhone params:", map)

    // Suspends until the repository returns, and the view is touched only afterwards, in the
    // callback.
    val apiResultEntity = api.repository.bindPhone(map)
    onMainThread(BindPhoneResultCallback(apiResultEntity, view))
}

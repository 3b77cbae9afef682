/*
 * Asks the server whether a role's account has a phone bound and hands the reply, with the
 * caller's state, to CheckBindPhoneResultCallback, which picks the next dialog.
 */
package account.coroutines

import android.app.Activity
import app.events.CheckBindPhoneView
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.SpUtils

suspend fun CoreHolder.checkBindPhoneCoroutine(
    self: CoreHolder,
    activity: Activity,
    serverId: String,
    roleId: String,
    userId: String, state: String, view: CheckBindPhoneView
) {
    val api = CoreHolder.getCore(self)
    val map = HashMap<String, String>()
    // This request sends the game id under Client_id, while the bind request uses gameid.
    map["Client_id"] = activity.getString(R.string.zalbezo_id)
    //配置游戏服id,和所选角色id
    map["roleid"] = roleId
    map["uid"] = userId
    map["serverid"] = serverId
    val lang = SpUtils.getSpValue(activity, "lang", "en-US")
    ParamLogger.logParams(lang, map, "host_lang", "checkBindPhone params:", map)
    val apiResultEntity = api.repository.checkBindPhone(map)
    // state is not sent to the server; it only travels on to the callback.
    onMainThread(CheckBindPhoneResultCallback(activity, apiResultEntity, view, self, state))
}

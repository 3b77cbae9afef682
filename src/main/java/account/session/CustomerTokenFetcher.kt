/*
 * Builds a suspend block that signs and logs customer-token request parameters, calls the
 * repository, then passes the result to CustomerTokenHandler through onMainThread; nothing runs
 * until a caller launches the block.
 */
package account.session

import android.app.Activity
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.MD5Utils
import com.zalbezo.gp.utils.SpUtils
import kotlinx.coroutines.CoroutineScope
import login.OnRequestLoginListener

/**
 * The sign is the MD5 of game id, Android id, role id, rtime, server id, sdkUid and a fixed suffix
 * in that order, so reordering breaks it; rtime is whole seconds (12345678 ms gives "12345") and
 * the same string goes into both the sign and params.
 */
fun AccountModel.fetchCustomerToken(
    activity: Activity,
    serverId: String,
    roleId: String,
    sdkUid: String,
    listener: OnRequestLoginListener,
): suspend CoroutineScope.() -> Unit = {
    val rTime = (System.currentTimeMillis() / 1000).toString()
    val verifyCode = activity.getString(R.string.zalbezo_id) + DeviceUtils.getAndroidId(activity) + roleId +
            rTime + serverId + sdkUid + "YOUR_SIGN_SECRET_KEY"
    val params = HashMap<String, String>()
    params["userid"] = sdkUid
    params["serverid"] = serverId
    params["roleid"] = roleId
    params["hdinfo"] = DeviceUtils.getAndroidId(activity).toString()
    params["gameid"] = activity.getString(R.string.zalbezo_id)
    params["rtime"] = rTime
    params["sign"] = MD5Utils.md5Sign(verifyCode)
    ParamLogger.logParams(
        SpUtils.getSpValue(activity, "lang", "en-US"),
        params,
        "host_lang",
        "getCustomerToken params:",
        params
    )
    val data = sessionModel.eyouRepository.getCustomerToken(params)
    onMainThread(CustomerTokenHandler(data, listener))
}

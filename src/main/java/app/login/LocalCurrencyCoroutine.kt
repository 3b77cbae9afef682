/*
 * Fetches local currency and location details from the login API and caches them in shared
 * preferences. run suspends on the repository call, then stores the values and reports success or
 * failure through the ActionCallback on the main thread, so it must be called from a coroutine.
 */
package app.login

import android.app.Activity
import app.callback.ActionCallback
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

class LocalCurrencyCoroutine(private val manager: LoginManager, private val activity: Activity,private val callback: ActionCallback){
    suspend fun run(){
        val helper = manager.getApi()
        val params = HashMap<String, String>()
        params["gameid"] = activity.getString(R.string.zalbezo_id)
        params["isios"] = "0"
        // The stored language, defaulting to en-US, is used only for logging and is never added to
        // params.
        val lang = SpUtils.getSpValue( activity, "lang", "en-US")
        ParamLogger.logParams(lang,params,"host_lang","getLocalCurrency params:",params)
        val resultData = helper.repository.getLocalCurrency(params)
        onMainThread {
            LogUtil.d("getLocalCurrency onResult:$resultData")
            // Only status "1" counts as success; any other value, including null, takes the
            // fallback branch.
            if(resultData.status== "1") {
                // String templates turn a null field into the text "null" in storage.
                SpUtils.putSpValue( activity, "localCurrency", "${resultData.code}")
                SpUtils.putSpValue( activity, "continentId", "${resultData.continentId}")
                SpUtils.putSpValue( activity, "localIp", "${resultData.ip}")
                SpUtils.putSpValue( activity, "localIpGeo", "${resultData.ipGeo}")
                callback.onSuccess()
            }else {
                // On failure only these two keys are reset to "1"; localIp and localIpGeo keep any
                // earlier value.
                SpUtils.putSpValue( activity, "localCurrency", "1")
                SpUtils.putSpValue( activity, "continentId", "1")
                callback.onFailure()
            }
        }

    }
}

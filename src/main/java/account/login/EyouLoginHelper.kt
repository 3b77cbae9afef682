/*
 * Builds request maps for registering a tourist account and for Facebook login, and hands them to
 * a shared EyouRepository. Each map carries the client id and secret from string resources plus
 * device identifiers. Each method logs a copy of its parameters with secrets masked before the
 * network call. Facebook login takes two steps: it first resolves business ids for the token, then
 * folds them into the login request.
 */
package account.login

import android.app.Activity
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.EyouRegResultData
import com.zalbezo.gp.bean.FbLoginResultData
import com.zalbezo.gp.repository.EyouRepository
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.SpUtils

class EyouLoginHelper {
    /**
     * Created on first use and reused by both methods of this helper instance.
     */
    val repository: EyouRepository by lazy { EyouRepository() }

    /**
     * 注册游客并在Eyou服务器注册
     */
    suspend fun registerEyou(
        activity: Activity,
        username: String,
        password: String
    ): EyouRegResultData {
        val eyouRegisterParameters = HashMap<String, String>()
        activity.getString(R.string.zalbezo_id).also {
            eyouRegisterParameters["Client_id"] = it
        }
        activity.getString(R.string.zalbezo_client_secret).also {
            eyouRegisterParameters["Client_secret"] = it
        }
        eyouRegisterParameters["Username"] = username
        eyouRegisterParameters["Password"] = password
        // Registration sends a fixed Os of "1", a reg_type of "0" and an empty Email alongside the
        // chosen username and password.
        eyouRegisterParameters["Email"] = ""
        eyouRegisterParameters["Os"] = "1"
        eyouRegisterParameters["reg_type"] = "0"
        eyouRegisterParameters["android_id"] = DeviceUtils.getSettingId(activity).toString()
        eyouRegisterParameters["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()

        val language = SpUtils.getSpValue(activity, "lang", "en-US")
        val loggedParameters = HashMap(eyouRegisterParameters).apply {
            this["Client_secret"] = "***"
            this["Password"] = "***"
        }
        ParamLogger.logParams(language,
            loggedParameters,
            "host_lang",
            "touristLogin eyouRegister params:",
            loggedParameters)
        return repository.registerForEyou(eyouRegisterParameters)
    }

    /**
     * FB登录
     */
    suspend fun fbLogin(activity: Activity, token: String): FbLoginResultData {
        val idsForBusiness = repository.getFBIdForBusiness(token)

        // The number of returned entries decides how many indexed id pairs are added below; with
        // zero entries, the request carries only the client and device fields.
        val size = idsForBusiness.data.size
        val fbLoginParameters = HashMap<String, String>()
        activity.getString(R.string.zalbezo_id).also {
            fbLoginParameters["Client_id"] = it
        }
        activity.getString(R.string.zalbezo_client_secret).also {
            fbLoginParameters["Client_secret"] = it
        }
        fbLoginParameters["Os"] = "1"
        fbLoginParameters["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()
        for (i in 0 until size) {
            val fbId = idsForBusiness.data[i].id
            // Entries are flattened into numbered keys, each index pairing an entry's id with its
            // app's id; two entries give fb_id_0, app_id_0, fb_id_1 and app_id_1.
            fbLoginParameters["fb_id_$i"] = fbId.toString()
            val appId = idsForBusiness.data[i].app.id
            fbLoginParameters["app_id_$i"] = appId.toString()
        }

        val language = SpUtils.getSpValue(activity, "lang", "en-US")
        val loggedParameters = HashMap(fbLoginParameters).apply {
            this["Client_secret"] = "***"
        }
        ParamLogger.logParams(language,
            loggedParameters,
            "host_lang",
            "fbLogin params:",
            loggedParameters)
        return repository.fbLogin(fbLoginParameters)
    }
}

/*
 * Performs a guest login: it builds a request from a device identifier, the app credentials and an
 * encrypted password, logs it with secrets masked, calls eyouLogin, and posts the reply to
 * TouristLoginResultCallback through onMainThread.
 */
package app.login

import account.login.EyouLoginHelper
import android.app.Activity
import app.callback.MessageCallback
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

/**
游客登录。
 */
suspend fun LoginManager.touristLoginCoroutine(
    activity: Activity,
    listener: MessageCallback,
    self: LoginManager,
    uname: String,
    pwd: String
) {
    val api: EyouLoginHelper = self.getApi()
    var deviceId: String = DeviceUtils.getAndroidId(activity).orEmpty()
    val settingId: String = DeviceUtils.getSettingId(activity).toString()
    // If the Android ID is null, empty or equals the compared constant, settingId becomes the
    // Username instead.
    if (StringUtils.isNullOrEmpty(deviceId) || deviceId == "00000000-0000-0000-0000-000000000000") {
        deviceId = settingId
    }
    LogUtil.d("TouristDeviceId:${deviceId}")
    val map = HashMap<String, String>()
    map["Client_id"] = activity.getString(R.string.zalbezo_id)
    map["Client_secret"] = activity.getString(R.string.zalbezo_client_secret)
    map["Username"] = deviceId
    map["Password"] = AESEncode().encrypt(pwd)
    map["os"] = "1"
    // These two fields read the raw IDs again, without the fallback applied to Username.
    map["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()
    map["android_id"] = DeviceUtils.getSettingId(activity).toString()
    val lang = SpUtils.getSpValue(activity, "lang", "en-US")
    // The copy masks the client secret and password for the log message, while the request itself
    // uses the unmasked map.
    val loggedMap = HashMap(map).apply {
        this["Client_secret"] = "***"
        this["Password"] = "***"
    }
    ParamLogger.logParams(lang, map, "host_lang", "touristLogin eyouLogin params:", loggedMap)
    val apiResultEntity = api.repository.eyouLogin(map)

    onMainThread(
        TouristLoginResultCallback(
            apiResultEntity,
            listener,
            self,
            activity,
            uname,
            pwd,
        )
    )
}

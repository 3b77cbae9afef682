/*
 * Requests a password change for a phone-verified account and logs the request with both passwords
 * masked. It then reports the outcome on the main thread through the dialog that started it. The
 * host must be an UpdatePwdByPhoneDialog, because its loading view, activity, callback and dialog
 * are reached through a cast.
 */
package account.coroutines

import android.app.Activity
import app.account.bind.UpdatePwdByPhoneDialog
import app.events.UpdatePwdByPhoneView
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

/**
 * 手机修改密码的协程
 */
suspend fun CoreHolder.updatePwdByPhoneCoroutine(
    activity: Activity,
    area: String,
    uid: String,
    phone: String,
    old_pwd: String,
    new_pwd: String,
    token: String,
    code: String,
    host: UpdatePwdByPhoneView,
) {
    val core = CoreHolder.getCore(this)
    val updatePwdByPhoneParameters = HashMap<String, String?>()
    updatePwdByPhoneParameters["area"] = area
    updatePwdByPhoneParameters["uid"] = uid
    updatePwdByPhoneParameters["phone"] = phone
    updatePwdByPhoneParameters["old_pwd"] = old_pwd
    updatePwdByPhoneParameters["new_pwd"] = new_pwd
    updatePwdByPhoneParameters["token"] = token
    updatePwdByPhoneParameters["code"] = code
    val language = SpUtils.getSpValue(activity, "lang", "en-US")
    // Copying first keeps old_pwd and new_pwd unmasked in the map passed to updatePwdByPhone.
    val loggedParameters = HashMap(updatePwdByPhoneParameters as HashMap<String, String>).apply {
        this["old_pwd"] = "***"
        this["new_pwd"] = "***"
    }
    ParamLogger.logParams(language,
        loggedParameters,
        "host_lang",
        "updatePwd params:",
        loggedParameters)
    val result =
        core.repository.updatePwdByPhone(updatePwdByPhoneParameters)
    // The loading view is dismissed before the status check, so it closes on both success and
    // failure.
    onMainThread {
        LogUtil.d("updatePwd onResult:" + result)
        (host as UpdatePwdByPhoneDialog).loadingView.dismiss()

        if (result.status == "1") {
            host.activity.toastShort(R.string.update_success_text)
            host.mCallBack.onSuccess()
            host.dialog.dismiss()
        } else {
            // For any status other than "1", the server info is appended directly to the failure
            // text, and the dialog stays open; info "x" shows the fail string immediately followed
            // by x.
            val error = result.info.toString()
            host.activity.toastShort(host.activity.getString(R.string.update_fail_text) + error)
        }
    }
}

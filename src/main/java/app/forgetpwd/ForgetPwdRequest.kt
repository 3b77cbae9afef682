/*
 * Sends a forgot-password request built from the username, the email and the game id string
 * resource, then reports the outcome on the main thread. The repository comes from the model that
 * the holder exposes lazily, and the call suspends until the repository returns. The loading view
 * is dismissed before any result branch runs, so every outcome ends the loading state.
 */
package app.forgetpwd

import android.app.Activity
import app.forgetpwd2.ForgetPwdDialog
import app.forgetpwd.base.ForgetPwdView
import app.ralsadex.ForgetPwdModel
import app.log.ParamLogger
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.repository.EyouRepository
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

class ForgetPwdRequest(
    private val holder: ForgetPwdModelHolder,
    private val activity: Activity,
    private val username: String,
    private val email: String,
    private val view: ForgetPwdView
) {
    suspend operator fun invoke() {
        // The holder's lazy value is cast to ForgetPwdModel, and that model's own lazy value is
        // cast to EyouRepository at the call below.
        val model = holder.lazyValue.value as ForgetPwdModel

        val params = HashMap<String, String>()
        params["username"] = username
        params["email"] = email
        params["game_id"] = activity.getString(R.string.zalbezo_id)

        // The stored language defaults to "en-US" and is passed only to the logger.
        val lang = SpUtils.getSpValue(activity, "lang", "en-US")
        ParamLogger.logParams(lang, params, "host_lang", "forgetPwd params:", params)

        val result = (model.lazyValue.value as EyouRepository).forgetPwd(params)

        onMainThread {
            LogUtil.d("forgetPwd onResult:$result")
            (view as ForgetPwdDialog).loadingView.dismiss()

            // A result counts as success only when status is "1" and code is "100". Codes 308 and
            // 310 get fixed messages, and any other result shows the server's msg.
            when {
                result.status == "1" && result.code == "100" -> {
                    val context = view.activity
                    context.toastShort(context.getString(R.string.email_sent_success_text))
                }

                result.code == "308" -> {
                    view.showError(activity.getString(R.string.email_error_code_303_text))
                }

                result.code == "310" -> {
                    view.showError(activity.getString(R.string.email_error_code_307_text))
                }

                else -> {
                    view.showError(result.msg.toString())
                }
            }
        }
    }
}

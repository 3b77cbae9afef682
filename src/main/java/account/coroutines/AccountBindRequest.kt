/*
 * Sends an encrypted account-bind request and shows its outcome in the bind dialog. The parameters
 * are built as JSON, logged without the password, AES-encrypted into one "payload" field and sent
 * through the core's repository. The response is handled inside onMainThread, which first
 * dismisses the loading view and, only on status "1", closes the dialog and saves the credentials.
 * The view must be an EyouBindDialog, or the casts throw.
 */
package account.coroutines

import android.app.Activity
import app.account.bind.EyouBindDialog
import app.events.EyouBindView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import org.json.JSONObject

suspend fun accountBindRequest(manager: CoreHolder, activity: Activity, userId: String, userName: String, password: String, view: EyouBindView) {
    val core = CoreHolder.getCore(manager)

    val params = JSONObject().apply {
        put("user_id", userId)
        put("os", "1")
        put("game_id", activity.getString(R.string.zalbezo_id))
        put("user_name", userName)
        put("password", password)
        // host_lang falls back to "en-US" when no "lang" value is stored.
        put("host_lang", SpUtils.getSpValue(activity, "lang", "en-US"))
    }
    // Leave the password out of the log
    LogUtil.d("eyouAccountBind params:" + JSONObject(params.toString()).apply { remove("password") })

    val request = HashMap<String, String>()
    // The request map holds one entry, whose value is the encrypted text of the whole JSON object.
    request["payload"] = AESEncode().encrypt(params.toString())

    val response = core.repository.eyouAccountBind(request)

    onMainThread {
        LogUtil.d("eyouAccountBind onResult:$response")
        (view as EyouBindDialog).loadingView.dismiss()

        // Only status "1" counts as success; any other value takes the failure branch.
        if (response.status == "1") {
            val dialog = view as EyouBindDialog
            val context = dialog.activity
            context.toastShort(context.getString(R.string.tourist_bind_success_text))
            dialog.dialog.dismiss()
            SpUtils.putSpValue(activity, "username", userName)
            // The password is saved AES-encrypted, while the username is saved as given.
            SpUtils.putSpValue(activity, "password", AESEncode().encrypt(password))
            SpUtils.putSpValue(activity, "eyou_is_bound", "1")
        } else {
            // If message is null, toString yields "null", which is appended to the failure text.
            val info = response.message.toString()
            val dialog = view as EyouBindDialog
            dialog.activity.toastShort(dialog.activity.getString(R.string.tourist_bind_fail_text) + info)
        }
    }
}

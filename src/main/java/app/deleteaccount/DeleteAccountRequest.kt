/*
 * Sends an account-deletion request for a user: the game id, platform, user id and language go
 * into a JSON object, which is AES-encrypted and sent as the payload field through the model
 * repository. On the main thread the target, which must be a DeleteAccountAgreementDialog, has its
 * loading view dismissed and is told of success or failure.
 */
package app.deleteaccount

import android.app.Activity
import app.deleteaccount2.DeleteAccountAgreementDialog
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import java.util.HashMap
import org.json.JSONObject
import ui.callback.DeleteAccountCallback

fun DeleteAccountModule.deleteAccountRequest(activity: Activity, uid: String, target: DeleteAccountCallback) {
    launchCoroutine(activity, {
        val params = JSONObject()
        params.put("game_id", activity.getString(R.string.zalbezo_id))
        params.put("os", "1")
        params.put("user_id", uid)
        params.put("host_lang", SpUtils.getSpValue(activity, "lang", "en-US").toString())
        LogUtil.d("getDeleteAccount params:$params")
        val map = HashMap<String, String>()
        // The request body is sent encrypted as a single payload field
        map["payload"] = AESEncode().encrypt(params.toString())
        val result = model.repository.deleteAccount(map)
        onMainThread {
            val delDialog = target as DeleteAccountAgreementDialog
            delDialog.loadingView.dismiss()
            if (result.status == "1") {
                // A status of "1" with any code other than "100" dismisses the loading view but
                // calls neither success nor failure.
                if (result.code == "100") {
                    delDialog.onDeleteAccountSuccess()
                }
            } else {
                val msg = result.message.toString()
                delDialog.onDeleteAccountFail(msg)
            }
        }
    }, {
        (target as DeleteAccountAgreementDialog).loadingView.dismiss()
    }, false)
}

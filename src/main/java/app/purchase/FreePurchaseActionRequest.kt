/*
 * Sends one user action on a Google order to the free-purchase service and reports the outcome to
 * the dialog that asked. The request fields are put into a JSON object, encrypted with AESEncode
 * and sent as the single "payload" parameter through the repository taken from the holder. The
 * reply is handled on the main thread, where the loading view is closed before the listener hears
 * of success or failure.
 */
package app.purchase

import android.app.Activity
import app.dialog.FreePurchaseRefundDialog
import app.listener.FreePurchaseActionListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import org.json.JSONObject

class FreePurchaseActionRequest(val holder: FreePurchaseDataSourceHolder, val activity: Activity, val serverId: String, val roleId: String, val userId: String, val orderId: String, val action: String, val callback: FreePurchaseActionListener) {
    suspend operator fun invoke() {
        holder.instance.value.run {
            val json = JSONObject()
            json.put("game_id", activity.getString(R.string.zalbezo_id))
            json.put("user_id",userId)
            json.put("server_id", serverId)
            json.put("role_id", roleId)
            json.put("google_order_id",orderId)
            json.put("action", action)
            // The language falls back to "en-US" when none is stored.
            json.put("host_lang", (SpUtils.getSpValue(activity, "lang", "en-US") as String).toString())
            LogUtil.d("getFreePurchaseAction params:$json")
            val params: HashMap<String, String> = HashMap()
            params["payload"] = AESEncode().encrypt(json.toString())
            val result = repository.value.getFreePurchaseAction(params)
            onMainThread {
                LogUtil.d("getFreePurchaseAction onResult:$result")
                //Loading dismiss
                (callback as FreePurchaseRefundDialog).loadingView.dismiss()
                // Success needs both status "1" and code "100"; any other pair goes to
                // showRequestError with the server message and the same action.
                if (result.status == "1" && result.code == "100") {
                    callback.showRequestResult(action)
                }else{
                    val errorMsg = result.message.toString()
                    callback.showRequestError(action, errorMsg)
                }
            }
        }
    }
}

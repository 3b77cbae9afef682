/*
 * Fetches a user's pay-back list and shows it in a PayBackDialog. The repository is reached
 * through two lazy holders, the request fields go out as one AES-encrypted payload, and the reply
 * is handled on the main thread. Only a successful reply with at least one entry opens the dialog;
 * other outcomes are just logged.
 */
package app.lazydata

import android.app.Activity
import app.config.PayBackListModel
import app.pay.payback.PayBackDialog
import garvetra.PayBackListLoader
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.PayBackListResultData
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.repository.EyouRepository
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import org.json.JSONObject

class FetchPayBackListTask(val modelHolder: PayBackListModelHolder, val activity: Activity, val userId: String, private val loader: PayBackListLoader) {
    /**
     * Must run in a coroutine because the repository request suspends until the reply arrives.
     */
    suspend fun fetch() {
        val payBackListModel: PayBackListModel = modelHolder.lazyValue.value
        val eyouRepository: EyouRepository = payBackListModel.lazyValue.value
        //get payback list
        val postPayBackData = JSONObject()
        postPayBackData.put("game_id", activity.getString(R.string.zalbezo_id))//游戏id
        postPayBackData.put("user_id", userId)
        postPayBackData.put("pay_mode", "1")//支付方式
        postPayBackData.put("host_lang", SpUtils.getSpValue(activity, "lang", "en-US").toString())
        LogUtil.d("getPayBackList params:$postPayBackData")

        val map = HashMap<String, String>()
        // Only the encrypted string goes into the request map; the plain JSON is just logged.
        map["payload"] = AESEncode().encrypt(postPayBackData.toString())

        val baseResult: PayBackListResultData = eyouRepository.getPayBackList(map)

        onMainThread {
            LogUtil.d("getPayBackList onResult:$baseResult")
            // Both status "1" and code "100" are required; any other reply logs its message
            // instead.
            if (baseResult.status == "1" && baseResult.code == "100") {
                val payBackData = baseResult.list.data
                val limitTime = baseResult.list.limitTime.toString()
                LogUtil.d("onGetPayBackListSuccess")
                if (payBackData.size > 0) {
                    // Server, role and SDK ids come from the loader, not from this task's userId.
                    PayBackDialog(loader.activity, loader.serverId, loader.roleId, loader.sdkUid, limitTime, payBackData)
                } else {
                    LogUtil.d("PayBack Data is empty.")
                }
            } else {
                val error = baseResult.message.toString()
                LogUtil.d("onGetPayBackListError:$error")
            }

        }
    }
}

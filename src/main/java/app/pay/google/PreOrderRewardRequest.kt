/*
 * Claims a pre-registration reward for a purchase token. request builds a JSON object of game id,
 * user, server, role, sku, package name and token, encrypts its trimmed text with AESEncode, and
 * sends it under payload to getGooglePreOrderReward. The reply is handled inside onMainThread. On
 * success the token is consumed through the GooglePayManager's billing client. Otherwise the
 * payment is marked failed and a toast is shown. Both branches cast the callback to
 * GooglePayManager.
 */
package app.pay.google

import android.app.Activity
import app.billing.GooglePayManager
import app.callbacks.OnGoogleCallback
import com.android.billingclient.api.ConsumeParams
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import org.json.JSONObject

/**
 * 预注册奖励流程，与普通购买流程共用 GooglePayManager，但走不同的后端接口。
 */
internal class PreOrderRewardRequest(private val orderManager: GooglePayOrderManager,
                                     private val activity: Activity,
                                     private val userId: String,
                                     private val serverId: String,
                                     private val roleId: String,
                                     private val packageName: String,
                                     private val sku: String,
                                     private val receiptToken: String,
                                     private val callback: OnGoogleCallback,) {
    private val repository get() = orderManager.repositoryHolder.value.lazyValue.value
    suspend fun request() {
        val gameId = activity.getString(R.string.zalbezo_id)
        val json = JSONObject().apply {
            put("game_id",gameId)
            put("user_id",userId)
            put("server_id",serverId)
            put("role_id",roleId)
            put("sku",sku)
            put("package_name",packageName)
            put("receipt_token",receiptToken)
        }
        LogUtil.d("getGooglePreOrderReward params:$json")
        val hashMap= hashMapOf<String, Any>().apply {
            // The JSON text is trimmed before encryption, and a new AESEncode is created for each
            // request.
            put("payload",AESEncode().encrypt(json.toString().trim()))
        }
        val value = repository.getGooglePreOrderReward(hashMap)
        onMainThread {
            LogUtil.d("getGooglePreOrderReward onResult:$value")
            // Only status is checked here, whereas the order and callback requests also require
            // code "100".
            val isSuccess = value.status=="1"
            if (isSuccess){
                // The cast also happens on success, so a callback of another type throws
                // ClassCastException even when the server accepts the reward.
                val helper = callback as GooglePayManager
                LogUtil.d("开始消费预注册奖励")
                val params = ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
                // Success neither calls onPayFailed nor shows a toast; the outcome goes only to
                // helper.consumeListener.
                helper.billingClient.consumeAsync(params,helper.consumeListener)
            }else{
                val code = value.code.toString()
                val message = value.message.toString()
                // The callback must be a GooglePayManager here. The toast shows code:message,
                // e.g. 500:error.
                val helper = callback as GooglePayManager
                helper.onPayFailed()
                helper.activity.toastShort("${code}:${message}")
            }
        }
    }
}

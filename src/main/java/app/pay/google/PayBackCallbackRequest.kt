/*
 * Sends one purchase to the server's pay-back callback and uses the reply to decide whether to
 * consume the Play purchase token. execute puts the order id, package name and token into a JSON
 * object, encrypts it and calls the repository. It then moves to the main thread to either consume
 * the token or report failure through GooglePayManager.
 */
package app.pay.google

import android.app.Activity
import app.billing.GooglePayManager
import app.solvifen.GooglePayOrderModel
import app.callbacks.GooglePayApi
import com.android.billingclient.api.ConsumeParams
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.repository.EyouRepository
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import org.json.JSONObject
import java.util.HashMap

/**
 * Reports one Google Play purchase to the server, then consumes its token when the server accepts
 * it or answers 409.
 */
class PayBackCallbackRequest(
    private val orderManager: GooglePayOrderManager,
    private val activity: Activity,
    private val eyOrderId: String,
    private val packageName: String,
    private val receiptToken: String,

    private val billingManager: GooglePayApi
) {
    /**
     * Runs inside a coroutine; the repository reply is awaited before onMainThread is entered, so
     * the main-thread block always sees a finished result.
     */
    suspend fun execute() {

        val repoHolder: GooglePayOrderModel = orderManager.repositoryHolder.value

        val params = JSONObject()
        params.put("ey_order_id", eyOrderId)
        params.put("package_name", packageName)
        params.put("receipt_token", receiptToken)

        LogUtil.d("getPayBackCallBack params:$params")
        val aesParamsMap = HashMap<String, String>()
        val aesEncode = AESEncode()
        // Only the encrypted JSON is sent, under the single key "payload".
        val aesParams = aesEncode.encrypt(params.toString())
        aesParamsMap["payload"] = aesParams

        // The holder's lazyValue must be an EyouRepository; any other type throws
        // ClassCastException here.
        val callbackResult = (repoHolder.lazyValue.value as EyouRepository).getPayBackCallBack(aesParamsMap)

        // The billing calls and the toast run on the main thread.
        onMainThread {
            LogUtil.d("getGoogleCallBack onResult:$callbackResult")

            // Success needs both status "1" and code "100"; anything else goes to the failure
            // branch.
            if (callbackResult.status == "1" && callbackResult.code == "100") {
                // billingManager must be the billing GooglePayManager; other GooglePayApi
                // implementations throw here.
                val manager = billingManager as GooglePayManager
                LogUtil.d("开始消费")
                // The same receiptToken that was reported is consumed, and the outcome goes to the
                // manager's consumeListener rather than back to this class.
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
                manager.billingClient.consumeAsync(consumeParams, manager.consumeListener)
            } else {
                // Examples: code "409" reports failure, toasts 409 and still consumes; code "500"
                // reports failure and toasts 500 but leaves the token unconsumed.
                val code = callbackResult.code.toString()
                val manager = billingManager as GooglePayManager
                // onPayFailed runs before the toast on every failure, including 409.
                manager.onPayFailed()
                manager.activity.toastShort(code)
                // A 409 is still consumed after failure is reported, so the purchase does not stay
                // pending.
                if(code=="409"){
                    LogUtil.d("服务端已加过元宝")
                    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
                    manager.billingClient.consumeAsync(consumeParams, manager.consumeListener)

                }

            }
        }
    }
}

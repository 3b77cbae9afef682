/*
 * Submits a finished Google Play purchase to the server and acts on the reply. fetch gathers
 * order, token, region, currency, device and attribution ids into one map, passes it through
 * StringUtils.spliceParam, and sends the result under order_info to the repository's
 * getGoogleCallBack. The reply is handled inside onMainThread. Status "1" with code "100" hands
 * the token and payAccount to callback.reportAndConsume. Any other reply marks the payment failed
 * on the GooglePayManager and shows a toast with the code, and codes 409 and 466 also consume the
 * purchase token.
 */
package app.pay.google

import android.app.Activity
import app.billing.GooglePayManager
import app.callbacks.OnPayBackCallback
import com.android.billingclient.api.ConsumeParams
import com.appsflyer.AppsFlyerLib
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

/**
 * 提交 Google Play 购买结果到服务端，处理业务响应分支（成功/409重复/466黑名单/其他失败）。
 */
internal class GoogleCallbackFetcher(
    private val orderManager: GooglePayOrderManager,
    private val activity: Activity,
    private val orderId: String,
    private val packageName: String,
    private val receiptToken: String,
    private val region: String,
    private val payAccount: String,
    private val currency: String,
    private val callback: OnPayBackCallback,
) {
    /**
     * Getter is read on each access, so the repository currently held by repositoryHolder is the
     * one used.
     */
    private val repository get() = orderManager.repositoryHolder.value.lazyValue.value
    suspend fun fetch() {
        // appsflyer_id uses !!, so a null AppsFlyer UID throws NullPointerException before any
        // request is made; adjust_id falls back to an empty string and host_lang to en-US when
        // nothing is stored.
        val params = hashMapOf<String, Any>(
            "package_name" to packageName,
            "receipt_token" to receiptToken,
            "pay_account_region" to region,
            "ey_order_id" to orderId,
            "pay_currency" to currency,
            "advertiserid" to DeviceUtils.getAdvertId(activity).toString(),
            "appsflyer_id" to AppsFlyerLib.getInstance().getAppsFlyerUID(activity)!!,
            "adjust_id" to SpUtils.getSpValue(activity, "adjust_id", "").toString(),
            "host_lang" to SpUtils.getSpValue(activity, "lang", "en-US").toString(),
        )
        val value = StringUtils.spliceParam(params)
        LogUtil.d("getGoogleCallBack params:$params")
        // Only the spliced string goes to the server, as the single entry order_info; the plain
        // map is what gets logged.
        val bodyParams: HashMap<String, Any> = hashMapOf("order_info" to value)
        val result = repository.getGoogleCallBack(bodyParams)
        onMainThread {
            LogUtil.d("getGoogleCallBack onResult:$result")
            // Both checks compare strings, so for example status "1" with code "101" takes the
            // failure branch.
            if (result.status == "1" && result.code == "100") {
                callback.reportAndConsume(receiptToken, payAccount)
            } else {
                // If code is null, toString gives "null", which matches neither case and so ends
                // in the generic toast.
                val failCode = result.code.toString()
                // The failure path requires callback to be a GooglePayManager; any other
                // implementation throws ClassCastException here.
                val helper = callback as GooglePayManager
                // onPayFailed runs before the code is examined, so every failure code, including
                // 409 and 466, reports failure first.
                helper.onPayFailed()
                when (failCode) {
                    "409" -> {
                        LogUtil.d("服务端已加过元宝")
                        helper.activity.toastShort(helper.activity.getString(R.string.payment_fail_text) + ":" + failCode)
                        // 409 and 466 both consume the token through helper.consumeListener and
                        // differ only in the order of toast and builder; any other failure code
                        // leaves the purchase unconsumed.
                        val eventConsumeParams =
                            ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
                        helper.billingClient.consumeAsync(eventConsumeParams, helper.consumeListener)
                    }
                    "466" -> {
                        LogUtil.d("黑名单支付失败")
                        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
                        helper.activity.toastShort(helper.activity.getString(R.string.payment_fail_text) + ":" + failCode)
                        helper.billingClient.consumeAsync(consumeParams, helper.consumeListener)
                    }
                    else -> helper.activity.toastShort(helper.activity.getString(R.string.payment_fail_text) + ":" + failCode)
                }
            }
        }
    }

}

/*
 * Asks the server to create an order and, when it succeeds, starts the Google Play purchase.
 * request collects game id, user, server, role, product, price, app version, stored device id,
 * caller extra text and attribution ids into a map, passes it through StringUtils.spliceParam, and
 * sends it under order_info to getGoogleOrder. The reply is handled inside onMainThread. Status
 * "1" with code "100" passes the order id, sku and amount that the server returned to
 * callback.startPurchase. Any other reply marks the payment failed on the GooglePayManager and
 * shows the server message.
 */
package app.pay.google

import android.app.Activity
import app.billing.GooglePayManager
import app.callbacks.OnPreOrderCallback
import com.appsflyer.AppsFlyerLib
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

/**
 * 请求服务端创建订单，成功后发起 Google Play 购买流程。
 */
internal class GoogleOrderRequest(
    private val orderManager: GooglePayOrderManager,
    private val activity: Activity,
    private val userId: String,
    private val serverId: String,
    private val roleId: String,
    private val cpOrderId: String,
    private val sku: String,
    private val productName: String,
    private val amount: String,
    private val currency: String,
    private val extra: String,
    private val skuType: String,
    private val isConsumeOrder: String,
    private val callback: OnPreOrderCallback,

) {
    private val repository get() = orderManager.repositoryHolder.value.lazyValue.value
    suspend fun request() {

        val params = hashMapOf<String, Any>().apply {
            put("game_id", activity.getString(R.string.zalbezo_id))
            put("user_id", userId)
            put("server_id", serverId)
            put("role_id", roleId)
            put("cp_order_id", cpOrderId)
            put("sku", sku)
            put("product_name", productName)
            put("amount", amount)
            put("currency", currency)
            // versionName is read from the PackageManager for this app's own package name.
            val versionName =
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            put("version", versionName)
            put(
                "hdid",
                SpUtils.getSpValue(activity, "android_device_id", "").toString()
            )
            // The caller's extra text is sent under the key Ctext.
            put("Ctext", extra)
            put("advertiserid", DeviceUtils.getAdvertId(activity).toString())
            // This map stores the AppsFlyer UID without !!.
            put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity))
            put("adjust_id", SpUtils.getSpValue(activity, "adjust_id", "").toString())
            put("host_lang", SpUtils.getSpValue(activity, "lang", "en-US").toString())

        }
        // The server receives only order_info, which holds the spliced string, and not the
        // individual keys.
        val bodyParams = hashMapOf<String, Any>()
        val urlParams = StringUtils.spliceParam(params)
        bodyParams["order_info"] = urlParams
        LogUtil.d("getGoogleOrder params:$params")
        LogUtil.d("getGoogleOrder params encrypt:$bodyParams")

        val value = repository.getGoogleOrder(bodyParams)
        onMainThread {
            LogUtil.d("getGoogleOrder onResult:$value")
            if (value.status == "1" && value.code == "100") {
                // These locals shadow the constructor's sku and amount, so the purchase uses the
                // server's values. For example, if the server returns a different sku,
                // startPurchase gets that one.
                val eyOrderId = value.data.eyOrderId.toString()
                val sku = value.data.sku.toString()
                val amount = value.data.amount.toString()
                // skuType and isConsumeOrder pass through unchanged from the constructor.
                callback.startPurchase(eyOrderId, sku, amount, skuType, isConsumeOrder)
            } else {
                val message = value.message.toString()
                // The failure path requires a GooglePayManager, or it throws
                // ClassCastException. The toast shows only the server message.
                val helper = callback as GooglePayManager
                helper.onPayFailed()
                helper.activity.toastShort(message)
            }

        }
    }
}

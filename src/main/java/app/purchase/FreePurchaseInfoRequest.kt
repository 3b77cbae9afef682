/*
 * Fetches the free-purchase state for one SKU and opens the dialog that matches it. Request fields
 * are encrypted into a single "payload" parameter and sent through the holder's repository. On the
 * main thread, a successful reply (status "1", code "100") has its status fields saved to shared
 * preferences and then picks the dialog, while a failure passes the server message to showError.
 * The listener must be a PaymentHandler, since every branch casts it to one.
 */
package app.purchase

import android.app.Activity
import app.dialog.FreePurchaseDialog
import app.dialog.FreePurchaseRefundDialog
import app.listener.PurchaseListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import org.json.JSONObject
import paymentflow.PaymentHandler

class FreePurchaseInfoRequest(val holder: FreePurchaseDataSourceHolder, val activity: Activity, val serverId: String, val roleId: String, val userId: String, val sku: String, val callback: PurchaseListener) {
    suspend operator fun invoke() {
        holder.instance.value.run {
            val json = JSONObject()
            json.put("game_id", activity.getString(R.string.zalbezo_id))
            json.put("user_id",userId)
            json.put("server_id", serverId)
            json.put("role_id", roleId)
            json.put("sku", sku)
            json.put("host_lang", (SpUtils.getSpValue(activity, "lang", "en-US") as String).toString())
            LogUtil.d("getFreePurchaseInfo params:$json")
            val params: HashMap<String, String> = HashMap()
            params["payload"] = AESEncode().encrypt(json.toString())
            val result = repository.value.getFreePurchaseInfo(params)
            onMainThread {
                LogUtil.d("getFreePurchaseInfo onResult:$result")
                if (result.status == "1" && result.code == "100") {
                    val bannerUrl = result.data.bannerUrl.toString()
                    val isPurchasable = result.data.isPurchasable.toString() // Purchase window can be pulled or not
                    val purchaseStatus = result.data.purchaseStatus.toString() // purchase status
                    val refundStatus = result.data.refundStatus.toString()
                    val giftPackStatus = result.data.giftPackStatus.toString()
                    val googleOrderId = result.data.googleOrderId.toString()
                    // The values are saved before any dialog is chosen, so they reflect this reply
                    // even when no dialog opens.
                    SpUtils.putSpValue(activity, "isPurchasable", isPurchasable)
                    SpUtils.putSpValue(activity, "purchaseStatus", purchaseStatus)
                    SpUtils.putSpValue(activity, "refundStatus", refundStatus)
                    SpUtils.putSpValue(activity, "giftPackStatus", giftPackStatus)
                    SpUtils.putSpValue(activity, "googleOrderId", googleOrderId)
                    // purchaseStatus "0" with isPurchasable "0" shows the expired notice, and with
                    // any other isPurchasable it opens FreePurchaseDialog; purchaseStatus "1"
                    // opens FreePurchaseRefundDialog; any other value shows nothing.
                    when (purchaseStatus) {
                        "0" -> {
                            when (isPurchasable) {
                                "0" -> {
                                    (callback as PaymentHandler).showActivityExpired()
                                }
                                else -> {
                                    val payHandler = callback as PaymentHandler
                                    // The dialog gets its activity and pay parameters from the
                                    // handler and its banner from the reply.
                                    FreePurchaseDialog(payHandler.activity, bannerUrl, payHandler.mPayParam)
                                }
                            }
                        }
                        "1" -> {
                            val payHandler = callback as PaymentHandler
                            FreePurchaseRefundDialog(payHandler.activity, bannerUrl, payHandler.mPayParam)
                        }
                    }
                }else{
                    val msg = result.message.toString()
                    (callback as PaymentHandler).showError(msg)
                }
            }
        }
    }
}

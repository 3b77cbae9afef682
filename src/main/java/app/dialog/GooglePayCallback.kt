/*
 * Receives the Google Pay outcome for a FreePurchaseDialog. Failure is only logged. Success closes
 * the owner's dialog and, when the stored isGoogleBilling flag equals "1", starts a purchase
 * through PaymentHandler with the owner's payParam.
 */
package app.dialog

import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import paymentflow.PaymentHandler

class GooglePayCallback(
    private val owner: FreePurchaseDialog
) : OnGooglePayListener {

    override fun onFaile() {
        LogUtil.d("Zero google pay fail")
    }

    override fun onSuccess() {
        LogUtil.d("Zero google pay success")
        owner.dialog.dismiss()
        val isGoogleBilling: String? =
            SpUtils.getSpValue(owner.activity, "isGoogleBilling", "0").toString()
        LogUtil.d("IS_GOOGLE_BILLING:$isGoogleBilling")
        if (isGoogleBilling == "1") {
            val paymentHandler: PaymentHandler = PaymentHandler.getInstance(owner.activity)
            paymentHandler.startPurchase(owner.payParam)
        }
    }

}

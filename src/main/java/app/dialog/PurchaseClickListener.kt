/*
 * Handles taps on the purchase button of a FreePurchaseDialog, using the same 800 ms throttle as
 * the other listeners, then branches on the stored purchaseStatus (default "0"). For "0" it starts
 * payment and registers a GooglePayCallback on the shared GooglePayManager. For "1" it shows the
 * already-purchased tip.
 */
package app.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.billing.GooglePayManager
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.DialogHelper
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import com.zalbezo.gp.widget.CommonDialog

class PurchaseClickListener(
    private val clickedView: TextView,
    private val dialogHost: FreePurchaseDialog
) : View.OnClickListener {


    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        if (now - clickedView.getLastClickTime() > 800 || clickedView is Checkable) {
            clickedView.setLastClickTime(now)
            val activity: Activity = dialogHost.activity
            val purchaseStatus: String? = SpUtils.getSpValue(activity, "purchaseStatus", "0").toString()
            LogUtil.d("purchaseStatus:$purchaseStatus")

            // This flag is written on every accepted click, before the branch and whatever
            // purchaseStatus is. GooglePayCallback.onSuccess checks it before starting
            // PaymentHandler.
            SpUtils.putSpValue(activity, "isGoogleBilling", "1")
            // A purchaseStatus other than "0" or "1" matches no branch, so the only effect of the
            // click is the flag written above.
            when (purchaseStatus) {
                "0" -> {
                    FreePurchaseDialog.startPay(dialogHost.activity, dialogHost.payParam)
                    val googlePayManager: GooglePayManager =
                        GooglePayManager.getInstance(dialogHost.activity)
                    val googlePayCallback = GooglePayCallback(dialogHost)
                    // notified when the Google purchase completes
                    googlePayManager.googlePayListener = googlePayCallback
                }

                "1" -> {
                    val builder = CommonDialog.Builder(dialogHost.activity)
                    DialogHelper.setColoredMessage(
                        dialogHost.activity,
                        R.string.purchased_tip_text,
                        "mActivity.getString(R.string.purchased_tip_text)",
                        builder,
                        Color.BLACK
                    )
                        .setPositiveButton(R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }
            }

        }
    }
}

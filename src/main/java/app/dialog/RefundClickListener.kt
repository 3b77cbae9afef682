/*
 * Handles taps on the refund button. After the 800 ms throttle it reads refundStatus and
 * giftPackStatus, both defaulting to "0", and chooses a message. refundStatus "1" is the only
 * state with a confirm button; that button runs RefundConfirmListener and the refund request. "0",
 * "2" and "3" show a text with a closing button, and any other value shows nothing.
 */
package app.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.DialogHelper
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import com.zalbezo.gp.widget.CommonDialog

class RefundClickListener(
    private val clickedView: TextView,
    private val dialogHost: FreePurchaseRefundDialog
) : View.OnClickListener {


    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // A click passes when the gap to the last accepted click on this view is over 800 ms.
        // Clicks at 2000 and 2900 ms are 900 ms apart, so both pass; at 2000 and 2700 ms the
        // second is ignored. Checkable views are never throttled.
        if (now - clickedView.getLastClickTime() > 800 || clickedView is Checkable) {
            clickedView.setLastClickTime(now)

            val activity: Activity = dialogHost.activity

            val refundStatus: String? = SpUtils.getSpValue(activity, "refundStatus", "0").toString()
            val giftBackStatus: String? =
                SpUtils.getSpValue(activity, "giftPackStatus", "0").toString()

            LogUtil.d("refundStatus:$refundStatus")
            LogUtil.d("giftPackStatus:$giftBackStatus")

            //gift back has received success
            if ((giftBackStatus == "2") && (refundStatus == "0")) {
                val builder = CommonDialog.Builder(dialogHost.activity)
                DialogHelper.setColoredMessage(
                    dialogHost.activity,
                    R.string.giftback_has_received_text,
                    "mActivity.getString(R.st\u2026ftback_has_received_text)",
                    builder,
                    Color.BLACK
                )
                    .setPositiveButton(R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
            // "0" and "3" use two different not-refunded texts. "2" matches the value stored after
            // a successful refund.
            when (refundStatus) {
                "0" -> {
                    val builder = CommonDialog.Builder(dialogHost.activity)
                    DialogHelper.setColoredMessage(
                        dialogHost.activity,
                        R.string.not_refund_text,
                        "mActivity.getString(R.string.not_refund_text)",
                        builder,
                        Color.BLACK
                    )
                        .setPositiveButton(R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }

                "1" -> {
                    val builder = CommonDialog.Builder(dialogHost.activity)
                    DialogHelper.setColoredMessage(
                        dialogHost.activity,
                        R.string.get_refund,
                        "mActivity.getString(R.string.get_refund)",
                        builder,
                        Color.BLACK
                    )
                        .setPositiveButton(R.string.confirm_text, RefundConfirmListener(dialogHost))
                        .setNegativeButton(R.string.exit_game_negative_text) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }

                "2" -> {
                    val builder = CommonDialog.Builder(dialogHost.activity)
                    DialogHelper.setColoredMessage(
                        dialogHost.activity,
                        R.string.refund_success_text,
                        "mActivity.getString(R.string.refund_success_text)",
                        builder,
                        Color.BLACK
                    )
                        .setPositiveButton(R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }

                "3" -> {
                    val builder = CommonDialog.Builder(dialogHost.activity)
                    DialogHelper.setColoredMessage(
                        dialogHost.activity,
                        R.string.not_refund_text2,
                        "mActivity.getString(R.string.not_refund_text2)",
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

/*
 * Handles taps on the gift-pack button. After an 800 ms click throttle it reads refundStatus and
 * giftPackStatus from shared preferences, each defaulting to "0", and opens a message dialog that
 * depends on them. Only status "1" offers a confirm button, wired to GiftConfirmListener, which
 * starts the network request. The other known statuses just explain the state, with a button that
 * closes the dialog.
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

class GiftReceivedClickListener(
    private val clickedView: TextView,
    private val dialogHost: FreePurchaseRefundDialog
) : View.OnClickListener {


    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // A click passes when more than 800 ms have passed since the last accepted click stored on
        // the view. For example, clicks at 1000 and 1500 ms are 500 ms apart, so the second is
        // dropped. A Checkable view skips this check.
        if (now - clickedView.getLastClickTime() > 800 || clickedView is Checkable) {
            clickedView.setLastClickTime(now)
            val activity: Activity = dialogHost.activity

            val refundStatus: String? = SpUtils.getSpValue(activity, "refundStatus", "0").toString()
            val giftBackStatus: String? =
                SpUtils.getSpValue(activity, "giftPackStatus", "0").toString()

            LogUtil.d("refundStatus:$refundStatus")
            LogUtil.d("giftPackStatus:$giftBackStatus")
            //refund success
            if ((giftBackStatus == "0") && (refundStatus == "2")) {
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

            // Values other than "0", "1" and "2" match no branch, and no dialog opens.
            when (giftBackStatus) {
                "0" -> {
                    val builder = CommonDialog.Builder(dialogHost.activity)
                    DialogHelper.setColoredMessage(
                        dialogHost.activity,
                        R.string.giftback_not_receive_text,
                        "mActivity.getString(R.st\u2026iftback_not_receive_text)",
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
                        R.string.get_giftback,
                        "mActivity.getString(R.string.get_giftback)",
                        builder,
                        Color.BLACK
                    )
                        .setPositiveButton(R.string.confirm_text, GiftConfirmListener(dialogHost))
                        .setNegativeButton(R.string.exit_game_negative_text) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }

                "2" -> {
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
            }

        }
    }
}

/*
 * Confirm handler for the refund prompt. It closes the prompt and requires a stored googleOrderId.
 * It then shows the owner's loading view and launches a FreePurchaseActionRequest with
 * refundAction "1" for the owner's server, role and sdk user ids.
 */
package app.dialog

import android.content.DialogInterface
import app.purchase.DismissOnError
import app.purchase.FreePurchaseActionRequest
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

class RefundConfirmListener(
    private val owner: FreePurchaseRefundDialog
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val orderId: String = SpUtils.getSpValue(owner.activity, "googleOrderId", "").toString()
        // With no order id stored, the default "" is read, so the method shows a toast and returns
        // before any loading view or request.
        if (StringUtils.isNullOrEmpty(orderId)){
            owner.activity.toastShort("OrderId is null")
            return
        }
        val activity = owner.activity
        val dataSourceHolder = owner.dataSourceHolder
        val serverId = owner.payParam.serverId
        val roleId = owner.payParam.roleid
        val sdkUid = owner.payParam.sdkuid
        val refundAction = owner.refundAction

        // The loading view is shown before the coroutine starts. Any failure is passed to
        // DismissOnError together with the owner.
        owner.loadingView.show()
        activity.launchCoroutine(
            { FreePurchaseActionRequest(
                dataSourceHolder,
                activity,
                serverId,
                roleId,
                sdkUid,
                orderId,
                refundAction,
                owner
            )() },
            { DismissOnError(owner)(it) },
            true
        )
    }
}

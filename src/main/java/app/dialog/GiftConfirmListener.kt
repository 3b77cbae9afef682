/*
 * Handles the confirm button of the gift-pack prompt. After closing the prompt it reads the stored
 * googleOrderId; if one is present, it shows the owner's loading view and launches a
 * FreePurchaseActionRequest with giftAction "2".
 */
package app.dialog

import android.content.DialogInterface
import app.purchase.DismissOnError
import app.purchase.FreePurchaseActionRequest
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

class GiftConfirmListener(
    private val owner: FreePurchaseRefundDialog
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val orderId: String = SpUtils.getSpValue(owner.activity, "googleOrderId", "").toString()
        // The stored default is "", so with no order id saved the method stops here with a toast;
        // no loading view is shown and no request is sent.
        if (StringUtils.isNullOrEmpty(orderId)){
            owner.activity.toastShort("OrderId is null")
            return
        }
        val activity = owner.activity
        val dataSourceHolder = owner.dataSourceHolder
        val serverId = owner.payParam.serverId
        val roleId = owner.payParam.roleid
        val sdkuid = owner.payParam.sdkuid
        val giftAction = owner.giftAction

        owner.loadingView.show()
        // The request is built and invoked inside the coroutine lambda. Any failure goes to
        // DismissOnError with the same owner.
        activity.launchCoroutine(
            { FreePurchaseActionRequest(
                dataSourceHolder,
                activity,
                serverId,
                roleId,
                sdkuid,
                orderId,
                giftAction,
                owner
            )() },
            { DismissOnError(owner)(it) },
            true
        )
    }
}

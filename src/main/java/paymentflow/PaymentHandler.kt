/*
 * Runs a purchase check for one payment request on a coroutine and, as the PurchaseListener passed
 * into that request, turns its outcomes into dialogs with a single confirm button. startPurchase
 * keeps the parameters and builds a request that shares this handler's data-source holder.
 */
package paymentflow

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import app.listener.PurchaseListener
import app.purchase.ErrorIgnorer
import app.purchase.FreePurchaseInfoRequest
import app.purchase.FreePurchaseDataSourceHolder
import com.zalbezo.gp.DialogHelper
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.widget.CommonDialog

// 支付处理器
class PaymentHandler(val activity: Activity) : PurchaseListener {
    /**
     * Set only by startPurchase. Reading it earlier throws, because it is lateinit.
     */
    lateinit var mPayParam: PayParam
    private val dataSourceHolder = FreePurchaseDataSourceHolder()

    fun startPurchase(payParam: PayParam) {
        this.mPayParam = payParam
        val serverid: String = payParam.serverId
        val roleid: String = payParam.roleid
        val sdkuid: String = payParam.sdkuid
        val googleSku: String = payParam.googleSku
        // 启动协程，传递 Activity 和 FreePurchaseInfoRequest
        launchCoroutine(
            activity,
            { FreePurchaseInfoRequest(
                dataSourceHolder,
                activity,
                serverid,
                roleid,
                sdkuid,
                googleSku,
                this@PaymentHandler
            )() }, { ErrorIgnorer()(it) }, true
        )
    }

    // 显示活动过期
    override fun showActivityExpired() {
        val builder = CommonDialog.Builder(activity)
        DialogHelper.setColoredMessage(
            activity,
            com.zalbezo.eyousdklib.R.string.activity_expired,
            "activity.getString(R.string.activity_expired)",
            builder,
            Color.BLACK
        )
            .setPositiveButton(com.zalbezo.eyousdklib.R.string.confirm_text, ::dismissDialog).create().show()
    }

    // 显示错误
    override fun showError(error: String) {
        // Shows the error text as given, in black, with one confirm button that only dismisses.
        CommonDialog.Builder(activity)
            .setMessage(error)
            .setMessageColor(Color.BLACK)
            .setPositiveButton(com.zalbezo.eyousdklib.R.string.confirm_text, ::onErrorDismiss).create().show()
    }

    /**
     * Instances are obtained through SingletonHolder with the factory. The two dismiss helpers
     * match the DialogInterface click-callback shape, so they can be passed as method references.
     */
    companion object : SingletonHolder<PaymentHandler, Activity>(PaymentHandlerFactory) {
        // 关闭对话框
        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }

        // 关闭错误
        private fun onErrorDismiss(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}

package app.pay.google

import android.app.Activity
import app.solvifen.SolviFenHolder
import app.pay.google.api.OnPreOrderCallback
import com.zalbezo.gp.network.launchCoroutine

class GooglePayOrderManager {
    /**
     * Created on first access and then shared by every order this manager starts.
     */
    val billingClientLazy: Lazy<SolviFenHolder<*>> = lazy {
        SolviFenHolder<Any>()
    }

    /**
     * 启动 Google Play 支付
     * @param activity    上下文
     * @param isConsumeOrder 是否为消耗型订单
     */
    fun startPay(activity: Activity,
                 sdkUid: String,
                 serverId: String,
                 roleId: String,
                 cpOrderId: String,
                 sku: String,
                 product: String,
                 amount: String,
                 coin: String,
                 cText: String,
                 skuType: String,
                 isConsumeOrder: String,
                 onRequestGoogleOrderListener: OnPreOrderCallback) {

        // Launches GoogleOrderRequest from the activity with showLoading on. Any exception goes to
        // GoogleOrderErrorHandler.
        activity.launchCoroutine(
            showLoading = true,
            block = GoogleOrderRequest(this@GooglePayOrderManager,activity,sdkUid, serverId, roleId, cpOrderId, sku, product,
                amount, coin, cText, skuType, isConsumeOrder, onRequestGoogleOrderListener),
            onError = GoogleOrderErrorHandler()
        )

    }



}

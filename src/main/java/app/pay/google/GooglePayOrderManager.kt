/*
 * Coordinates Google Play order requests by building one request object per operation, passing
 * this manager as its first argument along with the caller's values. startPay launches its
 * GoogleOrderRequest in a coroutine started from the activity with loading shown. preOrderReward,
 * googlePayBack and payCallback are suspend functions instead: they run their request object in
 * the caller's coroutine and return whatever request(), execute() or fetch() returns. The only
 * state kept here is repositoryHolder, which each request object can reach through the manager it
 * is given.
 */
package app.pay.google

import android.app.Activity
import app.solvifen.GooglePayOrderModel
import app.callbacks.GooglePayApi
import app.callbacks.OnGoogleCallback
import app.callbacks.OnPayBackCallback
import app.callbacks.OnPreOrderCallback
import com.zalbezo.gp.network.launchCoroutine

class GooglePayOrderManager {
    /**
     * Kotlin's default lazy mode synchronizes the first read, so the GooglePayOrderModel is built
     * once and the same instance is returned on every later access to value.
     */
    val repositoryHolder: Lazy<GooglePayOrderModel> = lazy {
        GooglePayOrderModel()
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
                 currency: String,
                 cText: String,
                 skuType: String,
                 isConsumeOrder: String,
                 onRequestGoogleOrderListener: OnPreOrderCallback) {

        // Launches GoogleOrderRequest from the activity with showLoading on. Any exception goes to
        // OrderErrorIgnorer.
        activity.launchCoroutine(
            showLoading = true,
            block = { GoogleOrderRequest(this@GooglePayOrderManager,activity,sdkUid, serverId, roleId, cpOrderId, sku, product,
                amount, currency, cText, skuType, isConsumeOrder, onRequestGoogleOrderListener).request() },
            onError = { OrderErrorIgnorer().ignore(it) }
        )

    }

    /**
     * 预注册奖励：上报已拥有的购买
     */
    suspend fun preOrderReward(activity: Activity, userId: String, serverId: String, roleId: String, packageName: String,
                               sku: String, receiptToken: String, callback: OnGoogleCallback) =
        PreOrderRewardRequest(this, activity, userId, serverId, roleId, packageName, sku, receiptToken, callback).request()

    /**
     * 补单：上报补单订单的购买
     */
    suspend fun googlePayBack(activity: Activity, eyOrderId: String, packageName: String, receiptToken: String, billingManager: GooglePayApi) =
        PayBackCallbackRequest(this, activity, eyOrderId, packageName, receiptToken, billingManager).execute()

    /**
     * 购买结果回调服务端
     */
    suspend fun payCallback(activity: Activity, orderId: String, packageName: String, receiptToken: String, region: String,
                            payAccount: String, currency: String, callback: OnPayBackCallback) =
        GoogleCallbackFetcher(this, activity, orderId, packageName, receiptToken, region, payAccount, currency, callback).fetch()

}

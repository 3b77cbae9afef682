/*
 * Contract for Play billing: pay reports through a dialog listener, prePay takes just the params,
 * and googlePayBack passes one purchase's ids, amount and currency as strings.
 */
package app.callbacks

import com.zalbezo.gp.listener.OnPayDialogListener
import com.zalbezo.gp.model.PayParam

/**
 * Google Play 支付入口：支付、预注册奖励、补单
 */
interface GooglePayApi {
    fun pay(payParam: PayParam, onPayDialogListener: OnPayDialogListener)

    fun prePay(payParam: PayParam)

    fun googlePayBack(serverId: String, roleId: String, sdkUid: String, sku: String, orderId: String, amount: String, currency: String)
}

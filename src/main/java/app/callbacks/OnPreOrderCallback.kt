/*
 * Carries the server's order ID, SKU, amount, SKU type and consume flag onward.
 */
package app.callbacks

/**
 * 服务端下单成功后：发起 Google Play 购买
 */
interface OnPreOrderCallback {
    fun startPurchase(orderId: String, sku: String, amount: String, skuType: String, isConsumeOrder: String)
}

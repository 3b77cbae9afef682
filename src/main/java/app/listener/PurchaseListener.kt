/*
 * An expired activity and a request error reach the caller through separate methods.
 */
package app.listener

/**
 * 0元礼包信息请求的结果（PaymentHandler）
 */
interface PurchaseListener {
    fun showActivityExpired()

    fun showError(error: String)
}

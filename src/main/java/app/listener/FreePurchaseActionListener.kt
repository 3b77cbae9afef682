/*
 * Each result names its action, and errors also carry the error text.
 */
package app.listener

/**
 * 0元礼包退款 / 领取礼包请求的结果（FreePurchaseRefundDialog）
 */
interface FreePurchaseActionListener {
    fun showRequestResult(action: String)

    fun showRequestError(action: String, error: String)
}

/*
 * Receives the receipt token and pay account that the report-and-consume step needs.
 */
package app.callbacks

/**
 * 服务端确认购买后：上报并消耗
 */
interface OnPayBackCallback {
    fun reportAndConsume(receiptToken: String, payAccount: String)
}

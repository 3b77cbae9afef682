/*
 * ignore discards the exception without logging, rethrowing or reporting it.
 */
package app.pay.google

/**
 * 订单请求异常时静默忽略。
 */
internal class OrderErrorIgnorer {
    suspend fun ignore(e: Exception) {
    }
}

/*
 * ignore discards the exception without logging, rethrowing or reporting it.
 */
package app.pay.google

/**
 * 预注册奖励请求异常时静默忽略。
 */
internal class PreOrderErrorIgnorer {
    suspend fun ignore(e: Exception) {
    }
}

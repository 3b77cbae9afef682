package app.pay.google

/**
 * 购买结果提交异常时静默忽略。
 */
internal class CallbackErrorIgnorer {
    /**
     * The exception is dropped and the pay callback is not notified.
     */
    suspend fun ignore(e: Exception) {
        // ignore exception
    }
}

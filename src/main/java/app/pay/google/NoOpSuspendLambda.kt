/*
 * A suspend error handler that takes an exception and does nothing.
 */
package app.pay.google

// 空实现的错误处理协程
class NoOpSuspendLambda : suspend (Exception) -> Unit {
    override suspend operator fun invoke(e: Exception) {
    }
}

/*
 * Drops the exception and reports the failure only through callback.onCancel.
 */
package app.login

import app.callback.MessageCallback

/**
 * 底层错误处理
 */
suspend fun loginFailureHandler(callback: MessageCallback, exception: Exception) {
    callback.onCancel()
}

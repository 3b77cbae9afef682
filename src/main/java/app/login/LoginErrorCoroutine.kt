/*
 * Ignores the exception and only calls callback.onCancel.
 */
package app.login

import app.callback.MessageCallback

/**
 * 登录错误协程
 */
suspend fun loginErrorCoroutine(callback: MessageCallback, exception: Exception) {
    callback.onCancel()
}

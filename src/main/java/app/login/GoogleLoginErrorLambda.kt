/*
 * Ends a failed Google login coroutine through onCancel and ignores the exception.
 */
package app.login

import app.callback.MessageCallback

class GoogleLoginErrorLambda(private val callback: MessageCallback) : suspend (Exception) -> Unit {
    override suspend operator fun invoke(error: Exception): Unit {
        callback.onCancel()
    }
}

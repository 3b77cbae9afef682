/*
 * Ends a failed tourist coroutine through onCancel and does not inspect the exception.
 */
package app.login

import app.callback.MessageCallback

class TouristErrorLambda(private val callback: MessageCallback) : suspend (Exception) -> Unit {
    override suspend operator fun invoke(error: Exception): Unit {
        callback.onCancel()
    }
}

/*
 * Error handler that ignores the exception and does nothing at all.
 */
package app.login

suspend fun noOpErrorCoroutine(e: Exception?) {}

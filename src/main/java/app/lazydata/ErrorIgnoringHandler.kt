/*
 * Fits any slot that takes a suspend (Exception) -> Unit handler; invoke returns at once.
 */
package app.lazydata

/**
 * Error handler that swallows every exception, so failures end silently.
 */
class ErrorIgnoringHandler(
) : suspend (Exception) -> Unit {
    override suspend fun invoke(error: Exception) {
        // Errors are ignored.
    }

}

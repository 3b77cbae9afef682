package app.purchase

/**
 * Handler with no effect, for places that need one but should do nothing.
 */
class ErrorIgnorer{
    // Errors are ignored here.
    suspend operator fun invoke(e: Exception) {
    }
}

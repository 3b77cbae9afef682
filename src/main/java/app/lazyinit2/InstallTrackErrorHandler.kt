/*
 * Ignores the exception entirely, so nothing is logged or shown.
 */
package app.lazyinit2

class InstallTrackErrorHandler {
    suspend operator fun invoke(e: Exception) {}
}

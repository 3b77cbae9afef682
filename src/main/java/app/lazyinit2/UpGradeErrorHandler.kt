/*
 * Ignores the exception entirely, so nothing is logged or shown.
 */
package app.lazyinit2

class UpGradeErrorHandler {
    suspend operator fun invoke(e: Exception) {}
}

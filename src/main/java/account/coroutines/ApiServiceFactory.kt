/*
 * Supplies a new RepositoryProvider each time it is invoked as a function.
 */
package account.coroutines

import app.coreapi.RepositoryProvider

/**
 * Creates a new RepositoryProvider.
 */
object ApiServiceFactory : () -> RepositoryProvider {
    override fun invoke(): RepositoryProvider = RepositoryProvider()
}

/*
 * Function object that builds a new EyouRepository on each invocation.
 */
package app.lazystate

import com.zalbezo.gp.repository.EyouRepository

object RepositoryProvider : () -> EyouRepository {
    override fun invoke() = EyouRepository()
}

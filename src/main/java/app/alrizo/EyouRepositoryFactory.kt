/*
 * Singleton function object that returns a new EyouRepository on every invocation.
 */
package app.alrizo

import com.zalbezo.gp.repository.EyouRepository

object EyouRepositoryFactory: () -> EyouRepository {
    override fun invoke() = EyouRepository()
}

/*
 * Supplies a newly constructed EyouRepository on each invocation.
 */
package app.repository

import com.zalbezo.gp.repository.EyouRepository

object RepositoryFactory : () -> EyouRepository {
    override fun invoke(): EyouRepository {
        return EyouRepository()
    }
}

/*
 * Supplies a new EyouRepository on each call, as a function object.
 */
package app.config

import com.zalbezo.gp.repository.EyouRepository

object EyouRepositoryProvider : () -> EyouRepository {
    override fun invoke(): EyouRepository {
        return EyouRepository()
    }
}

/*
 * Creates a new EyouRepository on every call, reachable through one shared provider instance.
 */
package app.galrador

import com.zalbezo.gp.repository.EyouRepository

class RepositoryProvider : () -> EyouRepository {
    override fun invoke(): EyouRepository {
        return EyouRepository()
    }

    companion object {
        val instance = RepositoryProvider()
    }
}

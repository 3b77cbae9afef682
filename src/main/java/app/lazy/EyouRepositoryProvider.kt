/*
 * A singleton function object that builds a new EyouRepository on every invocation.
 */
package app.lazy

import com.zalbezo.gp.repository.EyouRepository

class EyouRepositoryProvider private constructor() : () -> EyouRepository {

    override fun invoke(): EyouRepository = EyouRepository()

    companion object {
        val instance = EyouRepositoryProvider()
    }
}

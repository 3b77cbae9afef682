/*
 * Builds a new EyouRepository on each invoke, for wherever a () -> EyouRepository is expected.
 */
package app.ixvotro

import com.zalbezo.gp.repository.EyouRepository

internal object EyouRepositoryFactory: () -> EyouRepository {
    override fun invoke(): EyouRepository {
        return EyouRepository()  // 直接无参构造
    }
}

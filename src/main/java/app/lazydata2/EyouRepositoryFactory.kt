/*
 * Each invoke returns a fresh EyouRepository built with no arguments, usable as a () ->
 * EyouRepository.
 */
package app.lazydata2

import com.zalbezo.gp.repository.EyouRepository

internal object EyouRepositoryFactory: () -> EyouRepository {
    override fun invoke(): EyouRepository {
        return EyouRepository()  // 直接无参构造
    }
}

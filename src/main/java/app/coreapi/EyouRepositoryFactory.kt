/*
 * Exposes a lambda that builds a new EyouRepository each time it is invoked.
 */
package app.coreapi

import com.zalbezo.gp.repository.EyouRepository

object EyouRepositoryFactory {
    val instance = { EyouRepository() }
}

/*
 * Holds one EyouRepository, created on first access; by default, lazy synchronizes that creation.
 */
package app.solvifen

import com.zalbezo.gp.repository.EyouRepository

object EyouRepositoryProvider {
    val instance by lazy { EyouRepository() }
}

package app.lazydata

import app.config.GalraDorHolder

/**
 * Each call builds a fresh GalraDorHolder rather than returning a shared one.
 */
object ServiceProviderFactory : () -> GalraDorHolder {
    override fun invoke(): GalraDorHolder {
        return GalraDorHolder()
    }
}

package app.lazydata

import app.config.PayBackListModel

/**
 * Each call builds a fresh PayBackListModel rather than returning a shared one.
 */
object ServiceProviderFactory : () -> PayBackListModel {
    override fun invoke(): PayBackListModel {
        return PayBackListModel()
    }
}

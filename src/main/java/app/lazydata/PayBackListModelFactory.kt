/*
 * PayBackListModelHolder passes this to lazy, which gives one PayBackListModel per holder.
 */
package app.lazydata

import app.config.PayBackListModel

/**
 * Each call builds a fresh PayBackListModel rather than returning a shared one.
 */
object PayBackListModelFactory : () -> PayBackListModel {
    override fun invoke(): PayBackListModel {
        return PayBackListModel()
    }
}

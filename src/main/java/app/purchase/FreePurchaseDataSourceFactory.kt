/*
 * A stateless function object that FreePurchaseDataSourceHolder passes to lazy as its initializer.
 */
package app.purchase

import app.data.FreePurchaseDataSource

/**
 * Each invocation creates a fresh FreePurchaseDataSource; nothing is cached or shared.
 */
object FreePurchaseDataSourceFactory : () -> FreePurchaseDataSource {
    override operator fun invoke(): FreePurchaseDataSource = FreePurchaseDataSource()
}

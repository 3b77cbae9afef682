package app.purchase

import app.data.FreePurchaseDataSource

/**
 * Each invocation creates a fresh FreePurchaseDataSource; nothing is cached or shared.
 */
object BillingServiceFactory : () -> FreePurchaseDataSource {
    override operator fun invoke(): FreePurchaseDataSource = FreePurchaseDataSource()
}

/*
 * Receives Play Billing connection callbacks and only logs them; setup success and service loss
 * each write a debug line, and nothing here reconnects.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.zalbezo.gp.utils.LogUtil

class BillingStateListener: BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any setup response other than OK is dropped without a log line.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready.
            LogUtil.d("onBillingSetupFinished")
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtil.d("onBillingServiceDisconnected")
    }
}

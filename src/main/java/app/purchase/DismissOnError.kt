/*
 * Casts the listener to FreePurchaseRefundDialog and dismisses its loading view on any exception.
 */
package app.purchase

import app.dialog.FreePurchaseRefundDialog
import app.listener.FreePurchaseActionListener

class DismissOnError(private val callback: FreePurchaseActionListener){
    suspend operator fun invoke(e: Exception) {
        (callback as FreePurchaseRefundDialog).loadingView.dismiss()
    }
}

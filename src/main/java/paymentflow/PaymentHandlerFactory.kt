/*
 * Gives SingletonHolder a function that builds a new PaymentHandler for a given Activity.
 */
package paymentflow

import android.app.Activity

object PaymentHandlerFactory : ((Activity) -> PaymentHandler) {
    override fun invoke(activity: Activity): PaymentHandler {
        return PaymentHandler(activity)
    }
}

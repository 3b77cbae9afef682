/*
 * A SingletonHolder subclass fixed to PaymentHandlerFactory.INSTANCE, so callers never pass a
 * factory.
 */
package paymentflow;

import com.zalbezo.gp.utils.SingletonHolder;

public final class PaymentHandlerSingleton extends SingletonHolder {
    public PaymentHandlerSingleton() {
        // Every construction passes the same shared PaymentHandlerFactory.INSTANCE to the
        // superclass constructor.
        super(PaymentHandlerFactory.INSTANCE);
    }
}

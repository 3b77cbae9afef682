package paymentflow;

import com.zalbezo.gp.utils.SingletonHolder;

public final class AppSingleton extends SingletonHolder {
    public AppSingleton() {
        // Every construction passes the same shared PaymentHandlerFactory.INSTANCE to the
        // superclass constructor.
        super(PaymentHandlerFactory.INSTANCE);
    }
}

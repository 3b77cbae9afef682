package account.session;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyProvider {
    /**
     * The first getValue() runs the initializer once; later calls return that result.
     */
    public final Lazy lazyValue = LazyKt.lazy(ServiceHolderFactory.INSTANCE);
}

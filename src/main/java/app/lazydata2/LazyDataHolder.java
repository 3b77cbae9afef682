package app.lazydata2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyDataHolder {
    /**
     * The initializer runs at most once, on the first read of lazyValue.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);
}

package app.ixvotro;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class IxvoTroHolder {
    /**
     * Built lazily on the first getValue() call and cached after that.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);
}

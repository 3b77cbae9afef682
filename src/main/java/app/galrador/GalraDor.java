package app.galrador;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class GalraDor {
    /**
     * Nothing is created until getValue() is first called; then it is reused.
     */
    public final Lazy lazyValue = LazyKt.lazy(RepositoryProvider.INSTANCE);
}

package app.lazyinit2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyInitHolder2 {
    /**
     * The first getValue() builds the value, and every later call reuses it.
     */
    public final Lazy lazyValue = LazyKt.lazy(UpGradeModelFactory.INSTANCE);
}

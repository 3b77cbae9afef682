package app.deleteaccount;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SolviFen {
    /**
     * Builds the value on first access only, then keeps returning it.
     */
    public final Lazy lazyValue = LazyKt.lazy(DeleteAccountModelProvider.INSTANCE);
}

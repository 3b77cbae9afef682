package app.draderex;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DradeRexHolder {
    /**
     * Deferred until first use; the initializer then never runs again.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);
}

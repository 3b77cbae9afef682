/*
 * Holds an ActiveInfoModel behind a Lazy whose initializer comes from ActiveInfoModelProvider;
 * getModel unwraps and casts that value.
 */
package app.activeinfo2;

import app.ixvotro.ActiveInfoModel;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ActiveInfoModule {
    /**
     * The first access creates the value once; later accesses return that same value.
     */
    public final Lazy lazyValue = LazyKt.lazy(ActiveInfoModelProvider.Companion.getInstance());

    public final ActiveInfoModel getModel() {
        return (ActiveInfoModel) lazyValue.getValue();
    }
}

/*
 * Holds a Kotlin lazy value built from RepositoryProvider.INSTANCE on first access.
 */
package app.lazystate;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyStateHolder {
    public final Lazy lazyInstance = LazyKt.lazy(RepositoryProvider.INSTANCE);
}

/*
 * Wraps the provider companion's instance as a Kotlin Lazy initializer.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyHolder {
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryProvider.Companion.getInstance());
}

package app.repository;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A class that holds a lazily created value.
 */
public final class LazyHolder {
    /**
     * The initializer runs once, on first access to the value; Kotlin's default lazy synchronizes
     * this.
     */
    public final Lazy lazyInstance = LazyKt.lazy(RepositoryFactory.INSTANCE);
}

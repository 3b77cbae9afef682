/*
 * Creates a RepositoryProvider on the first getCore call through a Kotlin lazy delegate, then
 * returns that same instance.
 */
package account.coroutines;

import app.coreapi.RepositoryProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CoreHolder {
    public final Lazy coreDelegate = LazyKt.lazy(ApiServiceFactory.INSTANCE);

    public static final RepositoryProvider getCore(CoreHolder holder) {
        return (RepositoryProvider) holder.coreDelegate.getValue();
    }
}

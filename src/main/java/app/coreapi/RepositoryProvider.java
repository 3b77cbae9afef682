/*
 * Builds the repository lazily from the factory's initializer on the first getRepository call,
 * then returns that same cached instance.
 */
package app.coreapi;

import com.zalbezo.gp.repository.EyouRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RepositoryProvider {
    private final Lazy repository = LazyKt.lazy(EyouRepositoryFactory.INSTANCE.getInstance());

    public final EyouRepository getRepository() {
        return (EyouRepository)repository.getValue();
    }
}

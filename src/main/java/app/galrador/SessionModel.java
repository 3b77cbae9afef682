/*
 * Keeps an EyouRepository from the RepositoryProvider instance and creates it on first use.
 */
package app.galrador;

import com.zalbezo.gp.repository.EyouRepository;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SessionModel {
    /**
     * Nothing is created until getValue() is first called; then it is reused.
     */
    public final Lazy lazyValue = LazyKt.lazy(RepositoryProvider.Companion.getInstance());

    /**
     * Casts the untyped Lazy value, so a value of another type fails here at runtime.
     */
    public final EyouRepository getEyouRepository() {
        return (EyouRepository) lazyValue.getValue();
    }
}

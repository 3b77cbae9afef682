/*
 * Exposes an EyouRepository built by EyouRepositoryFactory.INSTANCE. getRepository returns the
 * same object on every call.
 */
package app.lazydata2;

import com.zalbezo.gp.repository.EyouRepository;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DeleteAccountModel {
    /**
     * The initializer runs at most once, on the first read of lazyValue.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);

    /**
     * Unchecked cast from the raw Lazy.
     */
    public final EyouRepository getRepository() {
        return (EyouRepository) lazyValue.getValue();
    }
}

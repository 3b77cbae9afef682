/*
 * Provides an EyouRepository made by EyouRepositoryFactory.INSTANCE the first time it is accessed.
 */
package app.ixvotro;

import com.zalbezo.gp.repository.EyouRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ActiveInfoModel {
    /**
     * Built lazily on the first getValue() call and cached after that.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);

    /**
     * Casts the raw Lazy value to EyouRepository.
     */
    public final EyouRepository getRepository() {
        return (EyouRepository) lazyValue.getValue();
    }
}

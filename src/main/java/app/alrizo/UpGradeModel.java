/*
 * Gives access to an EyouRepository made by EyouRepositoryFactory.INSTANCE on first use;
 * getRepository unwraps and casts the Lazy's value.
 */
package app.alrizo;

import com.zalbezo.gp.repository.EyouRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UpGradeModel {
    /**
     * Resolved on the first getValue() call and shared by later calls.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);

    public EyouRepository getRepository() {
        return (EyouRepository) lazyValue.getValue();
    }
}

/*
 * Wraps a lazily built value from EyouRepositoryFactory; because the Lazy is raw, callers must
 * cast what they read.
 */
package app.ralsadex;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ForgetPwdModel {
    /**
     * The first access triggers creation once; later reads return the same object.
     */
    public final Lazy lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);
}

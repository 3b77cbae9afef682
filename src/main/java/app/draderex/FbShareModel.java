/*
 * Gives each FbShareModel an EyouRepository from EyouRepositoryFactory.INSTANCE, created when
 * lazyValue is first read.
 */
package app.draderex;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.zalbezo.gp.repository.EyouRepository;

public final class FbShareModel {
    /**
     * Deferred until first use; the initializer then never runs again.
     */
    public final Lazy<EyouRepository> lazyValue = LazyKt.lazy(EyouRepositoryFactory.INSTANCE);
}

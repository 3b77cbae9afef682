package app.config;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * [GalraDorHolder]
 * 延迟初始化的值持有者
 */
public final class GalraDorHolder {
    /**
     * ConfigValueProvider.INSTANCE runs on first lazyValue access, then the value is reused.
     */
    public final Lazy lazyValue = LazyKt.lazy(ConfigValueProvider.INSTANCE);
}

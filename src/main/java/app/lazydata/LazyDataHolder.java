package app.lazydata;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * [LazyDataHolder]
 * 延迟初始化的值持有者
 */
public final class LazyDataHolder {
    /**
     * ServiceProviderFactory.instance runs on first lazyValue access, then the value is reused.
     */
    public final Lazy lazyValue = LazyKt.lazy(ServiceProviderFactory.instance);
}

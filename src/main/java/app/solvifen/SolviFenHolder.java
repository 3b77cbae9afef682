package app.solvifen;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 延迟初始化的值持有者
 */
public final class SolviFenHolder {

    /**
     * ServiceValueProvider.instance runs on first lazyValue access, then the value is reused.
     */
    public final Lazy lazyValue = LazyKt.lazy(ServiceValueProvider.instance);

}

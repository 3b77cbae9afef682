package app.lazydata;

import app.config.PayBackListModel;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * [LazyDataHolder]
 * 延迟初始化的值持有者
 */
public final class LazyDataHolder {
    /**
     * ServiceProviderFactory.INSTANCE runs on first lazyValue access, then the value is reused.
     */
    public final Lazy<PayBackListModel> lazyValue = LazyKt.lazy(ServiceProviderFactory.INSTANCE);
}

package app.lazydata;

import app.config.PayBackListModel;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * [PayBackListModelHolder]
 * 延迟初始化的值持有者
 */
public final class PayBackListModelHolder {
    /**
     * PayBackListModelFactory.INSTANCE runs on first lazyValue access, then the value is reused.
     */
    public final Lazy<PayBackListModel> lazyValue = LazyKt.lazy(PayBackListModelFactory.INSTANCE);
}

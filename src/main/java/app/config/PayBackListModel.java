package app.config;

import com.zalbezo.gp.repository.EyouRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * [PayBackListModel]
 * 延迟初始化的值持有者
 */
public final class PayBackListModel {
    /**
     * EyouRepositoryProvider.INSTANCE runs on first lazyValue access, then the value is reused.
     */
    public final Lazy<EyouRepository> lazyValue = LazyKt.lazy(EyouRepositoryProvider.INSTANCE);
}

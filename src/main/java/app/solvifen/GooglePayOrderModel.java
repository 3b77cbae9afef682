package app.solvifen;

import com.zalbezo.gp.repository.EyouRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 延迟初始化的值持有者
 */
public final class GooglePayOrderModel {

    /**
     * EyouRepositoryProvider.instance is read on first lazyValue access, then the value is reused.
     */
    public final Lazy<EyouRepository> lazyValue = LazyKt.lazy(EyouRepositoryProvider.INSTANCE::getInstance);

}

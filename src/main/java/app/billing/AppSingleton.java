package app.billing;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * [AppSingleton]
 * 以 ActivityFactory.INSTANCE 为创建函数的单例容器
 */
public final class AppSingleton extends SingletonHolder {
    public AppSingleton() {
        // Every instance passes the same ActivityFactory.INSTANCE creator to SingletonHolder.
        super(ActivityFactory.INSTANCE);
    }
}

/*
 * Ties SingletonHolder to GooglePayManagerFactory, so how many GooglePayManager instances exist is
 * decided by SingletonHolder, not by this class.
 */
package app.billing;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * [GooglePayManagerSingleton]
 * 以 GooglePayManagerFactory.INSTANCE 为创建函数的单例容器
 */
public final class GooglePayManagerSingleton extends SingletonHolder {
    public GooglePayManagerSingleton() {
        // Every instance passes the same GooglePayManagerFactory.INSTANCE creator to SingletonHolder.
        super(GooglePayManagerFactory.INSTANCE);
    }
}

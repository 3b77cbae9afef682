/*
 * Lets code that needs a SingletonHolder for the upgrade manager create one without naming the
 * factory.
 */
package app.singleton3;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same UpgradeManagerFactory.INSTANCE to SingletonHolder.
 */
public final class UpgradeManagerSingleton extends SingletonHolder {
    public UpgradeManagerSingleton() {
        super(UpgradeManagerFactory.INSTANCE);
    }
}

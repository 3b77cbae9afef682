package app.singleton;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same LoginPresenterFactory.INSTANCE to SingletonHolder.
 */
public final class ConfigSingleton extends SingletonHolder {
    public ConfigSingleton() {
        super(LoginPresenterFactory.INSTANCE);
    }
}

package app.activeinfo;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same ActiveInfoManagerFactory.INSTANCE to SingletonHolder.
 */
public final class ActiveInfoSingleton extends SingletonHolder {
    public ActiveInfoSingleton() {
        super(ActiveInfoManagerFactory.INSTANCE);
    }
}

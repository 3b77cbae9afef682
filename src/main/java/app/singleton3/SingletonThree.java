package app.singleton3;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same UpgradeManagerFactory.INSTANCE to SingletonHolder.
 */
public final class SingletonThree extends SingletonHolder {
    public SingletonThree() {
        super(UpgradeManagerFactory.INSTANCE);
    }
}

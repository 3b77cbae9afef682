/*
 * Lets code that needs a SingletonHolder for the splash view create one without naming the
 * factory.
 */
package app.singleton2;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same SplashViewFactory.INSTANCE to SingletonHolder.
 */
public final class SplashViewSingleton extends SingletonHolder {
    public SplashViewSingleton() {
        super(SplashViewFactory.INSTANCE);
    }
}

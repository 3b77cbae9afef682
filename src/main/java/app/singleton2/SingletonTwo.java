package app.singleton2;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same SplashViewFactory.INSTANCE to SingletonHolder.
 */
public final class SingletonTwo extends SingletonHolder {
    public SingletonTwo() {
        super(SplashViewFactory.INSTANCE);
    }
}

package app.tracking;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Passes the shared AdjustTrackerFactory instance to SingletonHolder and keeps no state itself.
 */
public final class SingletonInstance extends SingletonHolder {
    public SingletonInstance() {
        super(AdjustTrackerFactory.INSTANCE);
    }
}

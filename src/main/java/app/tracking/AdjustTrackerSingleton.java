/*
 * Lets code that needs a SingletonHolder for the Adjust tracker create one without naming the
 * factory.
 */
package app.tracking;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Passes the shared AdjustTrackerFactory instance to SingletonHolder and keeps no state itself.
 */
public final class AdjustTrackerSingleton extends SingletonHolder {
    public AdjustTrackerSingleton() {
        super(AdjustTrackerFactory.INSTANCE);
    }
}

/*
 * Subclass of SingletonHolder whose FloatWindowController is produced by the factory that takes an
 * Activity.
 */
package app.floatwindow;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Passes FloatWindowControllerFactory.INSTANCE to SingletonHolder.
 */
public final class FloatWindowControllerSingleton extends SingletonHolder {
    public FloatWindowControllerSingleton() {
        super(FloatWindowControllerFactory.INSTANCE);
    }
}

package app.floatwindow;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Passes FloatLayoutFactory.factory, not an INSTANCE field, to SingletonHolder.
 */
public final class SingletonFour extends SingletonHolder {
    public SingletonFour() {
        super(FloatLayoutFactory.factory);
    }
}

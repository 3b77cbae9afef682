package app.floatwindow;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Passes FloatLayoutFactory.INSTANCE to SingletonHolder.
 */
public final class SingletonFour extends SingletonHolder {
    public SingletonFour() {
        super(FloatLayoutFactory.INSTANCE);
    }
}

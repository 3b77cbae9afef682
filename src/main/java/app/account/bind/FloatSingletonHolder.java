/*
 * SingletonHolder subclass that hands FloatLayoutFactory.INSTANCE to its superclass.
 */
package app.account.bind;

import com.zalbezo.gp.utils.SingletonHolder;

public final class FloatSingletonHolder extends SingletonHolder {
    public FloatSingletonHolder() {
        super(FloatLayoutFactory.INSTANCE);
    }
}

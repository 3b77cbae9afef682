/*
 * Keeps one FloatLayout reference, fixed when the holder is constructed.
 */
package app.account.bind;

import com.zalbezo.gp.floats.ui.FloatLayout;

public final class FloatLayoutHolder {
    public final FloatLayout floatLayout;

    public FloatLayoutHolder(FloatLayout floatLayout) {
        this.floatLayout = floatLayout;
    }
}

/*
 * Writes two debug lines through LogUtil for each callback: a fixed marker, then the attribution's
 * own text.
 */
package app.tracking2;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Logs every attribution change reported by the Adjust SDK.
 */
public final class AttributionCallback implements OnAttributionChangedListener {
    @Override
    public final void onAttributionChanged(AdjustAttribution attribution) {
        LogUtil.d("Attribution callback called!");
        // A null attribution would throw NullPointerException here.
        LogUtil.d("Attribution: " + attribution.toString());
    }
}

/*
 * Writes two debug lines through LogUtil for each failed event: a fixed marker, then the failure's
 * own text.
 */
package app.tracking2;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Logs Adjust events whose tracking failed.
 */
public final class EventFailureCallback implements OnEventTrackingFailedListener {
    @Override
    public final void onEventTrackingFailed(AdjustEventFailure  failure) {
        LogUtil.d("Event failure callback called!");
        // A null failure would throw NullPointerException here.
        LogUtil.d("Event failure data: " + failure.toString());
    }
}

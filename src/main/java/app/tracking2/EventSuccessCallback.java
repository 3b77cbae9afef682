/*
 * Writes two debug lines through LogUtil for each tracked event: a fixed marker, then the success
 * object's own text.
 */
package app.tracking2;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Logs successfully tracked Adjust events.
 */
public final class EventSuccessCallback implements OnEventTrackingSucceededListener {
    @Override
    public final void onEventTrackingSucceeded(AdjustEventSuccess success) {
        LogUtil.d("Event success callback called!");
        // A null success would throw NullPointerException here.
        LogUtil.d("Event success data: " + success.toString());
    }
}

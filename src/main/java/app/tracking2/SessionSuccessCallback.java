/*
 * Writes two debug lines through LogUtil for each tracked session: a fixed marker, then the
 * success object's own text.
 */
package app.tracking2;

import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Logs successfully tracked Adjust sessions.
 */
public final class SessionSuccessCallback implements OnSessionTrackingSucceededListener {
    @Override
    public final void onSessionTrackingSucceeded(AdjustSessionSuccess success) {
        LogUtil.d("Session success callback called!");
        // A null success would throw NullPointerException here.
        LogUtil.d("Session success data: " + success.toString());
    }
}

/*
 * Writes two debug lines through LogUtil for each failed session: a fixed marker, then the
 * failure's own text.
 */
package app.tracking2;

import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Logs Adjust sessions whose tracking failed.
 */
public final class SessionFailureCallback implements OnSessionTrackingFailedListener {
    @Override
    public final void onSessionTrackingFailed(AdjustSessionFailure failure) {
        LogUtil.d("Session failure callback called!");
        // A null failure would throw NullPointerException here.
        LogUtil.d("Session failure data: " + failure.toString());
    }
}

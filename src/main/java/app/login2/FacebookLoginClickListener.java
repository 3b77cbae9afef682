/*
 * Handles the Facebook button of a DefaultLoginDialog, throttled through the per-view last-click
 * time kept by SingClickUtilsKt. Each accepted tap records its time before calling the
 * authManager. Any tap less than 800 ms later on the same view is ignored, even while that login
 * is still in progress.
 */
package app.login2;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * Passes the click to the dialog's authManager with the activity and the dialog itself; unlike its
 * siblings, it leaves the dialog open.
 */
public final class FacebookLoginClickListener implements View.OnClickListener {
    /**
     * Supplies the authManager and the activity, and is itself passed to facebookLogin.
     */
    public final DefaultLoginDialog dialogHolder;

    public final View view;

    public FacebookLoginClickListener(final TextView textView, final DefaultLoginDialog defaultLoginDialog) {
        this.view = textView;
        this.dialogHolder = defaultLoginDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views skip the 800 ms check.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            dialogHolder.getAuthManager().facebookLogin(dialogHolder.getActivity(), dialogHolder);
        }
    }
}

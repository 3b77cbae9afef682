/*
 * Handles the Facebook button of a LoginDialog, throttled through the last-click time that
 * SingClickUtilsKt stores for each view. Each accepted tap stamps the time first and then starts
 * the presenter's Facebook login. A second tap inside the window is therefore dropped, even while
 * the login is still running.
 */
package app.login2;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * Passes the click to the loginPresenter with the activity and the dialog; the dialog stays open.
 */
public final class FacebookLoginButtonListener implements View.OnClickListener {
    /**
     * Supplies the presenter and the activity, and is itself passed to facebookLogin.
     */
    public final LoginDialog loginDialog;

    public final View view;

    public FacebookLoginButtonListener(final TextView textView, final LoginDialog loginDialog) {
        this.view = textView;
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views skip the 800 ms check; the stamp is keyed on the constructor view.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            loginDialog.getLoginPresenter().facebookLogin(loginDialog.getActivity(), loginDialog);
        }
    }
}

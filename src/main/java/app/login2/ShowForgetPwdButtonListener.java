/*
 * Handles the forgot-password link of a LoginDialog, throttled per view through SingClickUtilsKt.
 * An accepted tap dismisses the login dialog and creates a ForgetPwdDialog that holds a
 * LoginDialogShowCallback for the same LoginDialog. The login dialog is only dismissed, not
 * rebuilt, so the later show call brings back the same Dialog object with its state.
 */
package app.login2;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.forgetpwd2.ForgetPwdDialog;

/**
 * Swaps the LoginDialog for the forgot-password dialog; LoginDialogShowCallback shows it again when
 * that dialog is closed.
 */
public final class ShowForgetPwdButtonListener implements View.OnClickListener {
    public final LoginDialog loginDialog;

    public final View view;

    public ShowForgetPwdButtonListener(final TextView textView, final LoginDialog loginDialog) {
        this.view = textView;
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views bypass the time check; the stamp is keyed on the constructor view,
            // not the clicked argument.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            // Dismissing before the new dialog is built leaves only the forgot-password dialog on
            // screen.
            this.loginDialog.getDialog().dismiss();
            new ForgetPwdDialog(loginDialog.getActivity(), new LoginDialogShowCallback(
                    loginDialog));
        }
    }
}

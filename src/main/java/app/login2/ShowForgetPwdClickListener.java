/*
 * Handles the forgot-password link of a DefaultLoginDialog. Taps are throttled with the last-click
 * time that SingClickUtilsKt keeps per view, and that time is stamped before anything else runs.
 * An accepted tap hides the current Dialog and creates a ForgetPwdDialog holding a
 * DialogShowCallback for the same DefaultLoginDialog.
 */
package app.login2;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.forgetpwd2.ForgetPwdDialog;

/**
 * Swaps the login dialog for the forgot-password dialog; the login dialog returns when that
 * dialog is closed.
 */
public final class ShowForgetPwdClickListener implements View.OnClickListener {
    public final DefaultLoginDialog dialogHolder;

    public final View view;

    public ShowForgetPwdClickListener(final TextView textView, final DefaultLoginDialog defaultLoginDialog) {
        this.view = textView;
        this.dialogHolder = defaultLoginDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views bypass the time check; the stamp is keyed on the constructor view,
            // not the clicked argument.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            // DialogShowCallback shows this dialog again.
            this.dialogHolder.getDialog().dismiss();
            // The new ForgetPwdDialog is not stored here; only the callback keeps a reference to
            // the DefaultLoginDialog.
            new ForgetPwdDialog(dialogHolder.getActivity(), new DialogShowCallback(
                    dialogHolder));
        }
    }
}

/*
 * Handles a tap on the login dialog's register link. After an 800 ms per-view debounce, it
 * dismisses the holder's dialog and constructs a RegisterDialog on the holder's activity. The
 * debounce stamp and the dialog both come from constructor state, so the View passed to onClick is
 * never read.
 */
package app.login2;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import dialog.RegisterDialog;

/**
 * Swaps the login dialog for the register dialog and gives it a LoginCallback built on the same
 * holder.
 */
public final class ShowRegisterClickListener implements View.OnClickListener {
    public final DefaultLoginDialog dialogHolder;

    public final View view;

    public ShowRegisterClickListener(final TextView textView, final DefaultLoginDialog defaultLoginDialog) {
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
            // Dismissing first means the login dialog is already gone when RegisterDialog's
            // constructor runs.
            this.dialogHolder.getDialog().dismiss();
            new RegisterDialog(dialogHolder.getActivity(), new LoginCallback(
                    dialogHolder));
        }
    }
}

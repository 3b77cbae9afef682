/*
 * Click handler on a RelativeLayout row of UpdatePwdByPhoneDialog. Each accepted tap hides that
 * dialog and opens a CountrySelectDialog whose listener holds the same dialog, so the choice lands
 * on the dialog that opened the picker.
 */
package app.account.bind;

import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.click.CountrySelectDialog;

/**
 * Swaps the update-password-by-phone dialog for the country picker; CountrySelectListener is built
 * on the same holder.
 */
public final class UpdatePwdCountryClickListener implements View.OnClickListener {
    /**
     * Kept so its Dialog can be dismissed here and its activity can host the picker.
     */
    public final UpdatePwdByPhoneDialog holder;

    public final View view;

    public UpdatePwdCountryClickListener(final RelativeLayout relativeLayout, final UpdatePwdByPhoneDialog updatePwdByPhoneDialog) {
        this.view = relativeLayout;
        this.holder = updatePwdByPhoneDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views bypass the time check; the stamp is keyed on the constructor layout,
            // not the clicked argument.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            // Dismissed rather than rebuilt, so the listener works on this same dialog object.
            this.holder.dialog.dismiss();
            new CountrySelectDialog(this.holder.activity, new CountrySelectListener(this.holder));
        }
    }
}

/*
 * Click handler on a RelativeLayout row of PhoneBindDialog. Each accepted tap hides the bind
 * dialog and opens a CountrySelectDialog; the listener writes the pick into the same
 * PhoneBindDialog and shows it again, so the typed phone and code are still there on return.
 */
package app.account.bind;

import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.click.CountrySelectDialog;

/**
 * Swaps the phone-bind dialog for the country picker; PhoneBindCountryListener is built on the
 * same holder.
 */
public final class PhoneBindCountryClickListener implements View.OnClickListener {
    public final PhoneBindDialog holder;

    public final View view;

    public PhoneBindCountryClickListener(final RelativeLayout relativeLayout, final PhoneBindDialog phoneBindDialog) {
        this.view = relativeLayout;
        this.holder = phoneBindDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views bypass the time check; the stamp is keyed on the constructor layout,
            // not the clicked argument.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            // Dismissed, not rebuilt, so the same Dialog can be shown again from
            // PhoneBindCountryListener.onComplete.
            this.holder.dialog.dismiss();
            new CountrySelectDialog(this.holder.activity, new PhoneBindCountryListener(this.holder));
        }
    }
}

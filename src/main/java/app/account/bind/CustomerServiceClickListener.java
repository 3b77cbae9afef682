/*
 * Click handler for a RelativeLayout row of FloatAccountDialog. Nothing is copied at construction:
 * the dialog's activity and ids are read on each accepted tap, so later changes to the dialog
 * reach login.
 */
package app.account.bind;

import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.singleton.LoginPresenter;

/**
 * Calls login on the LoginPresenter singleton with the account dialog's serverId, roleId and
 * sdkUid, in that order.
 */
public final class CustomerServiceClickListener implements View.OnClickListener {
    /**
     * Source of activity, serverId, roleId and sdkUid on every accepted tap.
     */
    public final FloatAccountDialog accountDialog;

    public final View view;

    public CustomerServiceClickListener(final RelativeLayout relativeLayout, final FloatAccountDialog floatAccountDialog) {
        this.view = relativeLayout;
        this.accountDialog = floatAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        // For example, with the last accepted tap at 5000, taps up to 5800 are dropped and one at
        // 5801 passes.
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views bypass the time check; the stamp is keyed on the constructor layout,
            // not the clicked argument.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            LoginPresenter.Companion.getInstance(this.accountDialog.activity).login(accountDialog.serverId, accountDialog.roleId, this.accountDialog.sdkUid);
        }
    }
}

/*
 * On each callback, shows the dialog of the FloatAccountDialog given to the constructor again.
 */
package app.account.bind;

import app.events.DialogCallback;

public final class ThirdDialogCallback implements DialogCallback {
    public final FloatAccountDialog accountDialog;

    public ThirdDialogCallback(FloatAccountDialog floatAccountDialog) {
        this.accountDialog = floatAccountDialog;
    }

    @Override
    public final void onCallback() {
        this.accountDialog.dialog.show();
    }
}

/*
 * Dialog callback that, when invoked, shows again the dialog held by the FloatAccountDialog passed
 * at construction.
 */
package app.account.bind;

import app.events.DialogCallback;

public final class ExitDialogCallback implements DialogCallback {
    public final FloatAccountDialog accountDialog;

    public ExitDialogCallback(FloatAccountDialog floatAccountDialog) {
        this.accountDialog = floatAccountDialog;
    }

    @Override
    public final void onCallback() {
        this.accountDialog.dialog.show();
    }
}

/*
 * Callback that redisplays the FloatAccountDialog's dialog each time onCallback runs; the target
 * dialog is fixed at construction.
 */
package app.account.bind;

import app.events.DialogCallback;

public final class HelpDialogCallback implements DialogCallback {
    public final FloatAccountDialog accountDialog;

    public HelpDialogCallback(FloatAccountDialog floatAccountDialog) {
        this.accountDialog = floatAccountDialog;
    }

    @Override
    public final void onCallback() {
        this.accountDialog.dialog.show();
    }
}

package app.account.bind;

import app.events.DialogCallback;

/**
 * Shows the account dialog again when onCallback fires; it holds no other state.
 */
public final class ExitDialogCallback implements DialogCallback {
    public final FloatAccountDialog paramHolder;

    public ExitDialogCallback(FloatAccountDialog floatAccountDialog) {
        this.paramHolder = floatAccountDialog;
    }

    @Override
    public final void onCallback() {
        this.paramHolder.dialog.show();
    }
}

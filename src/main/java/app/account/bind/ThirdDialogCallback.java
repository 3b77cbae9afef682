package app.account.bind;

import app.events.DialogCallback;

/**
 * Shows the account dialog again on callback, like ExitDialogCallback and HelpDialogCallback.
 */
public final class ThirdDialogCallback implements DialogCallback {
    public final FloatAccountDialog paramHolder;

    public ThirdDialogCallback(FloatAccountDialog floatAccountDialog) {
        this.paramHolder = floatAccountDialog;
    }

    @Override
    public final void onCallback() {
        this.paramHolder.dialog.show();
    }
}

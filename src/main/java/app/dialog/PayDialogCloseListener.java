package app.dialog;

import com.zalbezo.gp.listener.OnPayDialogListener;

/**
 * Holds no state, so any instance behaves the same.
 */
public final class PayDialogCloseListener implements OnPayDialogListener {
    @Override
    public final void onclose() {
        // Nothing to do when the pay dialog closes.
    }
}

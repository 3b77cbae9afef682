/*
 * A listener to pass wherever a pay dialog's close needs no handling.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnPayDialogListener;

public final class PayDialogCloseCallback implements OnPayDialogListener {
    public PayDialogCloseCallback() {
    }

    /**
     * Closing the pay dialog triggers no action.
     */
    @Override
    public final void onclose() {
    }
}

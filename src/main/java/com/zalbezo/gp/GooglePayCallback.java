package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnPayDialogListener;

public final class GooglePayCallback implements OnPayDialogListener {
    public GooglePayCallback() {
    }

    /**
     * Closing the pay dialog triggers no action.
     */
    @Override
    public final void onclose() {
    }
}

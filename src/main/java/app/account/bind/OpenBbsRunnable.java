/*
 * Runnable that opens a new BbsDialog; it keeps the InfoDialog only to reach that dialog's
 * activity when run.
 */
package app.account.bind;

import app.bbs.BbsDialog;

/**
 * Each run creates a new BbsDialog on the info dialog's activity.
 */
public final class OpenBbsRunnable implements Runnable {
    public final InfoDialog holder;

    public OpenBbsRunnable(InfoDialog infoDialog) {
        this.holder = infoDialog;
    }

    @Override
    public final void run() {
        new BbsDialog(holder.activity);
    }
}

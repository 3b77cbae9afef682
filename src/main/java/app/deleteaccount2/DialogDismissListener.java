/*
 * Stateless shared listener; any button press on a dialog simply dismisses that dialog, ignoring
 * which.
 */
package app.deleteaccount2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();
}

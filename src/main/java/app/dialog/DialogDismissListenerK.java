/*
 * Stateless click listener that dismisses the dialog it is called on, whatever the value of which;
 * the one static instance can be shared.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListenerK implements DialogInterface.OnClickListener {
    public static final DialogDismissListenerK instance = new DialogDismissListenerK();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

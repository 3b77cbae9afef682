/*
 * Stateless click listener that dismisses the dialog it is called on, whatever the value of which;
 * the one static instance can be shared.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListenerM implements DialogInterface.OnClickListener {
    public static final DialogDismissListenerM instance = new DialogDismissListenerM();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

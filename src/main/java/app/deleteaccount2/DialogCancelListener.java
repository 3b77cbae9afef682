/*
 * Shared stateless dialog button listener that dismisses the clicked dialog, whatever button index
 * it receives.
 */
package app.deleteaccount2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();
}

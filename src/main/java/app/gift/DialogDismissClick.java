/*
 * Click listener that dismisses the dialog held by a GiftDialog, dropping repeat taps within 800
 * ms.
 */
package app.gift;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class DialogDismissClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // The debounce reads the last click time of the view given at construction, not of v;
        // Checkable views always pass.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            // The time is stored only for accepted clicks.
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            dialogHolder.dialog.dismiss();
        }

    }
    public final View clickedView;
    public final GiftDialog dialogHolder;

    public DialogDismissClick(ImageView ivDismiss, GiftDialog holder) {
        this.clickedView = ivDismiss;
        this.dialogHolder = holder;
    }
}

/*
 * Click listener that dismisses the share dialog's dialog, with a debounce keyed on the image view
 * given at construction.
 */
package app.account.bind;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class ImageCloseClickListener implements View.OnClickListener {
    public final FbShareDialog holder;

    public final View view;

    public ImageCloseClickListener(final ImageView imageView, final FbShareDialog fbShareDialog) {
        this.view = imageView;
        this.holder = fbShareDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // The time is stored before dismissing, so a second tap within 800 ms is dropped; for
            // example, after 1000 a tap at 1500 fails and one at 1900 passes, while Checkable
            // views skip the check.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            this.holder.dialog.dismiss();
        }
    }
}

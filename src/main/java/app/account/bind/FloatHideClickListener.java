/*
 * Click handler for a LinearLayout item of FloatLayout that swaps the float popup for
 * FloatHideDialog. Every accepted tap builds a new holder and a new dialog; nothing is reused
 * between taps.
 */
package app.account.bind;

import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.zalbezo.gp.floats.ui.FloatLayout;
import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * Calls dismissPopupAndRestartTimer first, then opens the hide dialog with a FloatLayoutHolder for
 * the same layout.
 */
public final class FloatHideClickListener implements View.OnClickListener {
    /**
     * Passed both to dismissPopupAndRestartTimer and, wrapped, to the dialog.
     */
    public final FloatLayout floatLayout;

    public final View view;

    public FloatHideClickListener(final LinearLayout linearLayout, final FloatLayout floatLayout) {
        this.view = linearLayout;
        this.floatLayout = floatLayout;
    }

    @Override
    public final void onClick(View view) {
        // A tap at 3900 after one accepted at 3100 is dropped; one at 3901 passes.
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views bypass the time check; the stamp is keyed on the constructor layout,
            // not the clicked argument.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            FloatLayout.dismissPopupAndRestartTimer(this.floatLayout);
            new FloatHideDialog(this.floatLayout.activity, new FloatLayoutHolder(this.floatLayout));
        }
    }
}

/*
 * Opens the explanation dialog for the share page of GiftShareView. It uses shareExplain rather
 * than explain, together with that view's activity. Taps are throttled per view through
 * SingClickUtilsKt, keyed on the TextView given to the constructor rather than the clicked
 * argument.
 */
package app.gift;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.fbactivity.ui.GiftShareView;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class GiftShareExplainClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // Accepts a click only if more than 800 ms have passed since the last accepted one on this
        // view.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            // Opens the explain dialog with shareExplain; the new object is not stored.
            new GiftExplainDialog(giftShareView.activity, giftShareView.shareExplain);
        }

    }
    public final View clickedView;
    public final GiftShareView giftShareView;

    public GiftShareExplainClick(TextView tvExplain, GiftShareView view) {
        this.clickedView = tvExplain;
        this.giftShareView = view;
    }
}

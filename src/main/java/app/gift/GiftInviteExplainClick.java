/*
 * Opens an explanation dialog for the invite page of GiftInviteView, using that view's activity
 * and explain text, when the explain TextView is tapped. Taps are throttled through the last-click
 * time that SingClickUtilsKt keeps for each view. That time is keyed on the TextView given to the
 * constructor, not the view passed to onClick.
 */
package app.gift;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.fbactivity.ui.GiftInviteView;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class GiftInviteExplainClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // A second tap within 800 ms is dropped: taps at 2000 and 2700 give one dialog, 2000 and
        // 2801 give two.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            // The dialog is built with the explanation; no reference to it is kept.
            new GiftExplainDialog(giftInviteView.activity, giftInviteView.explain);
        }

    }
    public final View clickedView;
    public final GiftInviteView giftInviteView;

    public GiftInviteExplainClick(TextView tvExplain, GiftInviteView view) {
        this.clickedView = tvExplain;
        this.giftInviteView = view;
    }
}

/*
 * Opens the explanation dialog for the like page of GiftLikeView, built from that view's activity
 * and explain text. The 800 ms throttle reads and stamps the last-click time of the TextView given
 * to the constructor, so the view argument of onClick plays no part in it.
 */
package app.gift;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.fbactivity.ui.GiftLikeView;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class GiftLikeExplainClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // Taps less than 800 ms apart count once, so repeated taps create one dialog.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            // Passes the explanation to the dialog; the dialog object is not kept.
            new GiftExplainDialog(giftLikeView.activity, giftLikeView.explain);
        }

    }
    public final View clickedView;
    public final GiftLikeView giftLikeView;

    public GiftLikeExplainClick(TextView tvExplain, GiftLikeView view) {
        this.clickedView = tvExplain;
        this.giftLikeView = view;
    }
}

/*
 * Debounced click listener that opens a GiftLikeView's like link in Facebook through
 * FacebookManager.
 */
package app.gift;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.fbactivity.ui.GiftLikeView;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class GiftLikeFacebookClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // A click passes only if more than 800 ms have gone by since the last accepted one: with
        // the last at 1000, a click at 1700 is dropped and one at 1801 passes. Checkable views
        // pass at any time.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            // Rejected clicks never update the stored time, so rapid tapping does not extend the
            // lockout.
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            // Reads activity and likeLink from giftLikeView on every accepted click.
            FacebookManager.INSTANCE.openFacebookApp(giftLikeView.activity, giftLikeView.likeLink);
        }

    }
    public final View clickedView;
    public final GiftLikeView giftLikeView;

    public GiftLikeFacebookClick(TextView tvFacebook, GiftLikeView view) {
        this.clickedView = tvFacebook;
        this.giftLikeView = view;
    }
}

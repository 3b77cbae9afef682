/*
 * Debounced click listener that shares a GiftShareView's link through FacebookManager, with a
 * GiftShareListener built on the same view.
 */
package app.gift;

import android.view.View;
import android.widget.Button;
import android.widget.Checkable;

import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.fbactivity.ui.GiftShareView;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class GiftShareFacebookClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 800 ms after the last accepted one is
        // still rejected.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            // A new GiftShareListener is created for each accepted click.
            FacebookManager.INSTANCE.shareFacebook(giftShareView.activity, giftShareView.shareLink, new GiftShareListener(giftShareView));
        }

    }
    public final View clickedView;
    public final GiftShareView giftShareView;

    public GiftShareFacebookClick(Button btnFacebook, GiftShareView view) {
        this.clickedView = btnFacebook;
        this.giftShareView = view;
    }
}

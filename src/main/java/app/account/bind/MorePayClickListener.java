/*
 * Click listener that opens MorePayActivity from the account dialog's activity and passes the
 * dialog's role, server and SDK user identifiers as intent extras. Taps are debounced through the
 * relative layout supplied at construction, and Checkable views bypass that debounce.
 */
package app.account.bind;

import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zalbezo.gp.googlepay.ui.MorePayActivity;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class MorePayClickListener implements View.OnClickListener {
    public final FloatAccountDialog accountDialog;

    public final View view;

    public MorePayClickListener(final RelativeLayout relativeLayout, final FloatAccountDialog floatAccountDialog) {
        this.view = relativeLayout;
        this.accountDialog = floatAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            // The extras are read from the dialog when the click happens, so the activity gets
            // whatever values the dialog holds then, not at listener creation.
            Intent intent = new Intent(this.accountDialog.activity, MorePayActivity.class);
            intent.putExtra("roleId", this.accountDialog.roleId);
            intent.putExtra("serverId", this.accountDialog.serverId);
            intent.putExtra("sdkUid", this.accountDialog.sdkUid);
            intent.putExtra("cText", "");
            this.accountDialog.activity.startActivity(intent);
        }
    }
}

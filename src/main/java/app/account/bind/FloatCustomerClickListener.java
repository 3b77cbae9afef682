/*
 * Click handler for a LinearLayout item of FloatLayout. Unlike CustomerServiceClickListener, which
 * reads ids from the account dialog, it sends fixed ids; only the activity and sdkUid come from
 * the layout, both read on each accepted tap.
 */
package app.account.bind;

import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.zalbezo.gp.floats.ui.FloatLayout;
import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.singleton.LoginPresenter;

/**
 * After dismissPopupAndRestartTimer, calls login with "0" for both serverId and roleId and the
 * layout's sdkUid as the third argument.
 */
public final class FloatCustomerClickListener implements View.OnClickListener {
    /**
     * Source of the activity and sdkUid, and the target of dismissPopupAndRestartTimer.
     */
    public final FloatLayout floatLayout;

    public final View view;

    public FloatCustomerClickListener(final LinearLayout linearLayout, final FloatLayout floatLayout) {
        this.view = linearLayout;
        this.floatLayout = floatLayout;
    }

    @Override
    public final void onClick(View view) {
        // With the last accepted tap at 2000, taps through 2800 are dropped and 2801 passes.
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Checkable views skip the time check; the stamp is keyed on the constructor layout.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            FloatLayout.dismissPopupAndRestartTimer(this.floatLayout);
            LoginPresenter.Companion.getInstance(this.floatLayout.activity).login("0", "0", this.floatLayout.sdkUid);
        }
    }
}

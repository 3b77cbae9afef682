/*
 * Click listener that opens a fixed app package from the info dialog's activity. It launches the
 * installed app or, if the app is absent, sends the user to its Google Play page. Repeated taps
 * are debounced through the relative layout given at construction.
 */
package app.account.bind;

import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zalbezo.gp.utils.MarketTools;
import com.zalbezo.gp.utils.PackageUtils;
import com.zalbezo.gp.utils.SingClickUtilsKt;

public final class LaunchAppClickListener implements View.OnClickListener {
    public final InfoDialog holder;

    public final View view;

    public LaunchAppClickListener(final RelativeLayout relativeLayout, final InfoDialog infoDialog) {
        this.view = relativeLayout;
        this.holder = infoDialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (currentTimeMillis - SingClickUtilsKt.getLastClickTime(this.view) > 800L || (this.view instanceof Checkable)) {
            // Recording the time before launching means a second tap 500 ms later fails the 800 ms
            // check and cannot start a second activity.
            SingClickUtilsKt.setLastClickTime(this.view, currentTimeMillis);
            if (PackageUtils.isAppInstalled(holder.activity, "com.zalbezo.app")) {
                Intent launchIntentForPackage = holder.activity.getPackageManager().getLaunchIntentForPackage("com.zalbezo.app");
                holder.activity.startActivity(launchIntentForPackage);
            } else {
                MarketTools.INSTANCE.startGooglePlay(holder.activity, "com.zalbezo.app");
            }
        }
    }
}

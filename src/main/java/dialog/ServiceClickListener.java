package dialog;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.privacy.PrivacyDialog;

import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * Opens the service page of PrivacyDialog from the register dialog's activity, after a debounce
 * check keyed on the stored text view.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final View clickedView;
    public final RegisterDialog registerDialog;

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Ignore repeated clicks within 800 ms, except on checkable views
        if (currentTime - SingClickUtilsKt.getLastClickTime(this.clickedView) > 800L || this.clickedView instanceof Checkable) {
            SingClickUtilsKt.setLastClickTime(this.clickedView, currentTime);
            new PrivacyDialog(this.registerDialog.getActivity(), "service");
        }
    }

    public ServiceClickListener(TextView view, RegisterDialog dialog) {
        this.clickedView = view;
        this.registerDialog = dialog;
    }

}

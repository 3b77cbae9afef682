/*
 * Reloads the country list for a CountrySelectDialog when its retry view is tapped. Taps are
 * throttled using the last-click time that SingClickUtilsKt keeps for each view. That time is read
 * and written for the view given to the constructor, not the one passed to onClick, so the
 * throttle works only when the listener is set on that same view.
 */
package app.click;

import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * 单个控件一定时间内只能操作一次，防止多次快速点击
 */
public final class CountryRetryClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // Passes only more than 800 ms after the last accepted click: 1000 then 1500 is dropped,
        // 1801 passes. Checkable views always pass.
        if (currentClickTime - SingClickUtilsKt.getLastClickTime(clickedView) > 800L || clickedView instanceof Checkable) {
            // Only accepted clicks reset the timer, so dropped taps never extend the wait.
            SingClickUtilsKt.setLastClickTime(clickedView, currentClickTime);
            // Hands the owner's activity and the owner itself to the loader.
            owner.getCountryLoader().loadCountryList(owner.getActivity(), owner);
        }

    }
    /**
     * Key for the shared last-click time, taken from the constructor's LinearLayout.
     */
    public final View clickedView;
    /**
     * Supplies the country loader and the activity, and is itself passed to loadCountryList.
     */
    public final CountrySelectDialog owner;

    public CountryRetryClickListener(LinearLayout clickView, CountrySelectDialog dialog) {
        this.clickedView = clickView;
        this.owner = dialog;
    }
}

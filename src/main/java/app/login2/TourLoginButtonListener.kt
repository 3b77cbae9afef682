/*
 * Handles the guest-login button. An accepted tap records tourLoginClick with both LaunchMonitor
 * and AdjustTracker, then asks the screen's presenter to start a guest login. Both trackers are
 * fetched through getInstance with the screen's activity, and the Adjust token comes from a string
 * resource.
 */
package app.login2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.tracking.AdjustTracker
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class TourLoginButtonListener(private val view: TextView, private val screen: LoginDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // A rejected tap does not update the stamp, so the window counts from the last accepted
        // tap: if one was accepted at 1,000 ms, a tap at 1,500 is dropped and one at 1,900 passes.
        val lastClickTime = getLastClickTime(view)
        // Debounce: taps within 800 ms of the previous accepted tap are ignored, unless the view
        // is Checkable.
        if (currentClickTime - lastClickTime > 800L || view is Checkable) {
            // The time is stored before the login starts, so a second tap during the request is
            // dropped.
            setLastClickTime(view, currentClickTime)

            LaunchMonitor.getInstance(screen.activity).track("tourLoginClick")

            AdjustTracker.getInstance(screen.activity).trackEvent("tourLoginClick", screen.activity.getString(R.string.adjust_tourloginclick))

            // The screen is passed as the callback target for the guest login result.
            screen.loginPresenter.touristLogin(screen.activity, screen)
        }
    }

}

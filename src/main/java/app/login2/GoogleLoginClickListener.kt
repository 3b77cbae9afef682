/*
 * Starts Google sign-in on a tap, passing GoogleServiceManager a GoogleLoginCallback bound to the
 * login dialog's activity, page and auth manager.
 */
package app.login2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.login.GoogleLoginCallback
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class GoogleLoginClickListener(private val view: TextView,
                               private val loginPage: DefaultLoginDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // A tap is ignored if it comes within 800 ms of the view's last recorded click, unless the
        // view is Checkable. For example, with a last click at 1000 a tap at 1700 gives 700 and is
        // dropped, while a tap at 1801 proceeds.
        if (now - view.getLastClickTime() > 800L || view is Checkable) {
            view.setLastClickTime(now)

            val googleLoginCallback = GoogleLoginCallback(
                loginPage.activity,
                loginPage,
                loginPage.authManager
            )
            GoogleServiceManager.getGoogleLoginInfo(loginPage.activity, googleLoginCallback)
        }
    }
}

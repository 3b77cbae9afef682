/*
 * Handles the submit tap of the account bind form. It drops taps that come too fast and checks
 * that the username, password and repeated password are all filled in and equal. It then shows the
 * loading view and runs accountBindRequest in a coroutine, using the userId kept in shared
 * preferences. A failed check shows a toast and sends nothing.
 */
package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import account.coroutines.accountBindRequest
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class AccountBindClickListener(
    private val view: TextView,
    private val bindView: EyouBindDialog
) : View.OnClickListener {
    /**
     * Example: if the last accepted tap was at 1000 ms, a tap at 1500 ms gives an interval of 500,
     * which is not above 800, so a non-checkable view ignores it.
     */
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        val intervalTime = currentTime - lastClickTime
        // Ignore repeated clicks within 800 ms; checkable views always pass
        if (intervalTime > 800 || view is Checkable) {
            // The time is stored only for accepted taps, so ignored taps do not push the window
            // forward.
            view.setLastClickTime(currentTime)
            LogUtil.d("getEyouAccountBind")
            val username = bindView.usernameEt.text.toString()
            val pwd = bindView.pwdEt.text.toString()
            val pwdAgain = bindView.pwdAgainEt.text.toString()
            if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(pwd) || StringUtils.isNullOrEmpty(pwdAgain)) {
                bindView.activity.toastShort(bindView.activity.getString(R.string.content_can_not_be_empty))
                return
            }
            // This runs only when all three fields are filled; the two passwords are compared
            // exactly as typed, with no trimming.
            if (pwd != pwdAgain) {
                bindView.activity.toastShort(bindView.activity.getString(R.string.two_password_does_not_match))
                return
            }
            var userId =
                SpUtils.getSpValue(bindView.activity, "userId", "")
            val presenter = bindView.presenter
            val activity = bindView.activity
            bindView.loadingView.show()
            // The first block sends the request; the second block hides the loading view shown
            // just above.
            activity.launchCoroutine({
                accountBindRequest(presenter, activity, userId, username, pwd, bindView)
            }, {
                bindView.loadingView.dismiss()
            }, true)
        }
    }
}

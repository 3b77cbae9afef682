/*
 * Submit handler for AccountBindDialog. After the 800 ms debounce it requires all three fields,
 * then matching passwords, then reads userId and the stored tourist credentials and launches
 * touristBindCoroutine on the dialog's presenter with the new and old credentials; errors go to
 * dismissLoadingOnErrorCoroutine with the dialog.
 */
package app.account.bind

import account.coroutines.dismissLoadingOnErrorCoroutine
import account.coroutines.touristBindCoroutine
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * Binds the tourist account that is logged in (SP tour_username / tour_password) to the typed
 * username and password.
 */
class TouristBindClickListener(private val view: TextView, private val bindView: AccountBindDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - getLastClickTime(view) > 800L || view is Checkable) {
            setLastClickTime(view, currentTime)
            val activity = bindView.activity
            val username = bindView.usernameEt.text.toString()
            val pwd = bindView.pwdEt.text.toString()
            val pwdAgain = bindView.pwdAgainEt.text.toString()
            // Emptiness is checked before the match, so two empty passwords show the empty-field
            // toast, not the mismatch one.
            if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(pwd) || StringUtils.isNullOrEmpty(pwdAgain)) {
                activity.toastShort(R.string.content_can_not_be_empty)
                return
            }
            // Exact comparison: "abc" and "abc " differ and show the mismatch toast.
            if (pwd != pwdAgain) {
                activity.toastShort(R.string.two_password_does_not_match)
                return
            }
            // Missing keys read as empty strings and are sent as they are.
            val userId = SpUtils.getSpValue(activity, "userId", "")
            val oldUserName = SpUtils.getSpValue(activity, "tour_username", "")
            val oldPassword = SpUtils.getSpValue(activity, "tour_password", "")
            // Loading shows only after every check passes, so a failed check never leaves it on
            // screen.
            bindView.loadingView.show()
            launchCoroutine(
                activity,
                { bindView.presenter.touristBindCoroutine(activity, userId, username, pwd, oldUserName, oldPassword, bindView) },
                { dismissLoadingOnErrorCoroutine(bindView, it) },
                true
            )
        }
    }
}

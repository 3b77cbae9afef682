/*
 * Handles a tap on the forgot-password button. A tap is ignored if it comes within 800 ms of the
 * last accepted tap on the same view, unless the view is Checkable. The username and email are
 * then read from the dialog and checked in order, and the first failure is shown as a toast
 * through showError. If both pass, the loading view is shown and a coroutine runs
 * ForgetPwdRequest, with failures passed to ForgetPwdErrorHandler.
 */
package app.forgetpwd2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.forgetpwd.ForgetPwdErrorHandler
import app.forgetpwd.ForgetPwdRequest
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * 点击事件处理
 */
class ForgetPwdClickListener constructor(view: TextView, private val forgetPwdDialog: ForgetPwdDialog) : View.OnClickListener {
    private val view: View = view

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Example: with the last click at 1000 ms, a tap at 1500 gives 500, which is not over 800,
        // so it is dropped; a tap at 1900 gives 900, so it passes and 1900 is stored.
        if (now - view.getLastClickTime() > 800 || view is Checkable) {
            view.setLastClickTime(now)
            with(view) {
                val username = forgetPwdDialog.usernameEt.text.toString()
                val email = forgetPwdDialog.emailEt.text.toString()
                val holder = forgetPwdDialog.holder
                val activity = forgetPwdDialog.activity
                // The checks run in this order, so an empty username is reported even when the
                // email is also wrong.
                if (StringUtils.isNullOrEmpty(username)) {
                    forgetPwdDialog.showError(activity.getString(R.string.account_username_input_text))
                } else if (StringUtils.isNullOrEmpty(email)) {
                    forgetPwdDialog.showError(activity.getString(R.string.email_uncomplete_text))
                } else if (!StringUtils.isEmail(email)) {
                    forgetPwdDialog.showError(activity.getString(R.string.email_verification_failure_text))
                } else {
                    forgetPwdDialog.loadingView.show()
                    activity.launchCoroutine(
                        {
                            ForgetPwdRequest(holder, activity, username, email, forgetPwdDialog)()
                        },
                        {
                            ForgetPwdErrorHandler(forgetPwdDialog)(it)
                        },
                        true
                    )
                }
            }
        }
    }
}

/*
 * Starts a Google sign-in when the button is clicked, ignoring a click that comes within 800 ms of
 * the last accepted one on the same view. The result goes to a GoogleLoginCallback built from the
 * dialog's activity, the dialog itself and its loginPresenter.
 */
package app.login2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.login.GoogleLoginCallback
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * 按钮事件处理类
 */
class GoogleLoginButtonListener(private val view: TextView, private val dialog: LoginDialog) :View.OnClickListener{
    override fun onClick(v: View) {
        //防止快速点击
        val currentTimeMillis = System.currentTimeMillis()
        // Example: an accepted click at 10,000 ms followed by one at 10,500 ms gives 500, which is
        // not over 800, so it is dropped. A Checkable view skips the time check.
        if (currentTimeMillis - view.getLastClickTime() > 800 || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            //Google登录
            GoogleServiceManager.getGoogleLoginInfo(dialog.activity,GoogleLoginCallback(dialog.activity, dialog,dialog.loginPresenter))
        }
    }
}

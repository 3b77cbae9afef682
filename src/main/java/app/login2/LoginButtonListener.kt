/*
 * Reads the username and password text from the dialog when the login button is clicked and passes
 * them to loginPresenter.accountLogin, with the dialog as callback. Clicks within 800 ms of the
 * last accepted one on the same view are dropped.
 */
package app.login2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * 按钮事件处理类
 */
class LoginButtonListener(private val view: TextView, private val dialog: LoginDialog) :View.OnClickListener{
    override fun onClick(v: View) {
        //防止快速点击
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.getLastClickTime() > 800 || view is Checkable) {
            // The time is stored before the login call, so a second tap within 800 ms is dropped
            // even while the login is still running.
            view.setLastClickTime(currentTimeMillis)
            // No trimming or empty check is done here; blank fields are sent as they are.
            val username = dialog.usernameEdit.text.toString()
            val password = dialog.pwdEdit.text.toString()
            dialog.loginPresenter.accountLogin(dialog.activity,username,password,dialog)
        }
    }
}

/*
 * Handles the guest-login button. An accepted tap reports a tourLoginClick event to LaunchMonitor
 * and to AdjustTracker, the latter with a token read from a string resource. It then asks the
 * dialog's auth manager to run tourist login with the dialog as listener. The same 800 ms debounce
 * on the view's last click time applies.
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

/**
 * 游客登录点击事件处理类
 * 
 * 该类负责处理游客登录按钮的点击事件，当用户点击游客登录时，
 * 上报点击事件并执行相应的游客登录逻辑
 *
 * @param view TextView视图实例，用于防抖处理
 * @param loginPage 登录页面实例，用于调用登录方法
 */
class TourLoginClickListener(private val view: TextView,
                              private val loginPage: DefaultLoginDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - view.getLastClickTime() > 800L || view is Checkable) {
            view.setLastClickTime(now)

            LaunchMonitor.getInstance(loginPage.activity).track("tourLoginClick")
            AdjustTracker.getInstance(loginPage.activity).trackEvent("tourLoginClick",loginPage.activity.getString(R.string.adjust_tourloginclick))
            // 执行游客登录操作
            loginPage.authManager.touristLogin(loginPage.activity, loginPage)
        }
    }
}

package app.login2

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * 设备登录点击事件处理类
 * 
 * 该类负责处理游客登录和账号登录的逻辑，根据输入的用户名和密码
 * 要么执行游客登录要么执行账号登录
 *
 * @param view TextView视图实例，用于防抖处理
 * @param loginPage 登录页面实例，用于获取输入框内容和调用登录方法
 */
class DeviceLoginClickListener(private val view: TextView,
                            private val loginPage: DefaultLoginDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Debounce: a click within 800 ms of the last accepted one is dropped, but Checkable views
        // are never throttled. Storing the time first stops a double tap from starting two logins.
        if (now - view.getLastClickTime() > 800L || view is Checkable) {
            view.setLastClickTime(now)

            // 获取用户输入的用户名和密码
            val account = loginPage.usernameEt.text.toString()
            val pwd = loginPage.pwdEt.text.toString()

            // 获取Android ID和Setting ID
            val adid = DeviceUtils.getAndroidId(loginPage.activity).toString()
            // An empty username equals an empty ADID, so it takes the tourist branch and logs in
            // with the setting ID, not as an account.
            val settingId = DeviceUtils.getSettingId(loginPage.activity).toString()

            // 判断是游客登录还是账号登录
            if (account == adid) {
                // 游客登录：用户名等于ADID时执行游客登录流程

                if (StringUtils.isNullOrEmpty(adid) || adid == "00000000-0000-0000-0000-000000000000") {
                    // ADID无效时使用Setting ID进行游客登录
                    loginPage.authManager.oneTourLogin(loginPage.activity, settingId, pwd, loginPage)
                } else {
                    // ADID有效时使用ADID进行游客登录
                    loginPage.authManager.oneTourLogin(loginPage.activity, adid, pwd, loginPage)
                }
            } else {

                if (account == settingId) {
                    // 游客登录：用户名等于Setting ID时执行游客登录流程
                    loginPage.authManager.oneTourLogin(loginPage.activity, settingId, pwd, loginPage)
                } else {
                    // 账号登录：非游客登录流程
                    loginPage.authManager.accountLogin(loginPage.activity, account, pwd, loginPage)
                }
            }
        }
    }
}

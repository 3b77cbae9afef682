/*
 * Handles authentication outcomes for the login dialog. On success it notifies the dialog's login
 * listener, then shows a countdown if the stored isCountDown value is "1", then builds a
 * PayBackListLoader for the user. On cancel it shows the dialog again.
 */
package app.login2

import app.countdown.CountdownDialog
import callbacks.AuthListener
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import garvetra.PayBackListLoader

/**
 * 登录回调类 - 处理登录成功和加载提示的回调
 *
 * @param loginPage 登录界面实例，用于回调处理
 */
class LoginCallback(public val loginPage:DefaultLoginDialog) : AuthListener {
    override fun onRegisterSuccess(userId: String) {
        loginPage.loginListener.onLoginSuccessful(userId)

        // 登录成功后检查是否需要启动倒计时
        val isCountDown = SpUtils.getSpValue(loginPage.activity, "isCountDown", "0").toString()
        LogUtil.d("isCountDown:$isCountDown")
        // The stored value defaults to "0", so only an explicit "1" shows the countdown.
        if(isCountDown == "1") {
            CountdownDialog(loginPage.activity)
        }
        PayBackListLoader(loginPage.activity,"0","0",userId)
    }

    override fun onCancel() {
        loginPage.dialog.show()
    }
}

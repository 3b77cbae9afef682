/*
 * Handles registration outcomes: success first passes the user id to the dialog's callback, then
 * may open a countdown dialog and builds a PayBackListLoader for that id.
 */
package app.login2

import app.countdown.CountdownDialog
import callbacks.AuthListener
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import garvetra.PayBackListLoader

class LoginResultListener(private val screen: LoginDialog) : AuthListener {
    override fun onRegisterSuccess(userId: String) {
        screen.callback.onLoginSuccessful(userId)

        // The value is compared as a string; a missing key yields "0", so only a stored "1" shows
        // the countdown.
        val isCountDown = SpUtils.getSpValue(screen.activity, "isCountDown", "0").toString()
        LogUtil.d("isCountDown:$isCountDown")
        if (isCountDown == "1"){
            CountdownDialog(screen.activity)
        }
        //发送离线记录
        PayBackListLoader(screen.activity , "0" , "0" , userId)
    }

    override fun onCancel() {
        // When the register dialog is closed, the login dialog is shown again.
        screen.dialog.show()
    }
}

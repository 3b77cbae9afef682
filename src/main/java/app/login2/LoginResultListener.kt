package app.login2

import app.countdown.CountdownDialog
import callbacks.AuthListener
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import garvetra.GarveTraTask

class LoginResultListener(private val screen: LoginDialog) : AuthListener {
    override fun onSuccess(userId: String) {
        // The caller learns of success before the countdown and offline-record steps run.
        screen.loginListener.onLoginSuccessful(userId)

        val isCountDown = SpUtils.getSpValue(screen.activity, "isCountDown", "0").toString()
        LogUtil.d("isCountDown:$isCountDown")
        // Only the exact string "1" opens the countdown; an unset key reads as "0".
        if (isCountDown == "1"){
            CountdownDialog(screen.activity)
        }
        //发送离线记录
        GarveTraTask(screen.activity , "0" , "0" , userId)
    }

    override fun onFailure() {
        // On failure the dialog is shown again so the user can retry.
        screen.dialog.show()
    }
}

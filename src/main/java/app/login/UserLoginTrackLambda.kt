package app.login

import app.callback.ResultCallback
import com.zalbezo.gp.bean.CodeData
import com.zalbezo.gp.utils.LogUtil

class UserLoginTrackLambda(private val data: CodeData, private val callback: ResultCallback, private val manager: LoginManager) : () -> Unit {
    override fun invoke(): Unit {
        LogUtil.d("userLoginTrack onResult:$data")
        // Status "1" with any code but "100" does nothing; other statuses pass the message to
        // onTrackError.
        if (data.status == "1") {
            if (data.code == "100") {
                callback.onTrackSuccess()
            }
        } else {
            callback.onTrackError(data.message.toString())
        }
    }
}

package account.session

import callbacks.Callback
import com.zalbezo.gp.bean.EyouRegResultData
import com.zalbezo.gp.utils.LogUtil

class EyouRegisterHandler(val data: EyouRegResultData, val callback: Callback) : () -> Unit {
    override fun invoke() {
        LogUtil.d("eyouRegister onResult:$data")
        // onFinish always runs first, then exactly one of onRegistered with the uid or onError with
        // the code.
        callback.onFinish()
        if (data.code == "100" && data.status == "1" ) {
            callback.onRegistered(data.uid.toString())
        } else {
            callback.onError(data.code.toString())
        }
    }
}

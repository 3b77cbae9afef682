package account.session

import callbacks.Callback
import com.zalbezo.gp.bean.EyouRegResultData
import com.zalbezo.gp.utils.LogUtil

class EyouRegisterHandler(val data: EyouRegResultData, val callback: Callback) : () -> Unit {
    override fun invoke() {
        LogUtil.d("eyouRegister onResult:$data")
        // onStart always runs first, then exactly one of onMessage with the uid or onError with
        // the code.
        callback.onStart()
        if (data.code == "100" && data.status == "1" ) {
            callback.onMessage(data.uid.toString())
        } else {
            callback.onError(data.code.toString())
        }
    }
}

/*
 * Runs as a no-argument function: it logs the tourist registration data, calls callback.onCancel,
 * then hands the data, account and password to presenter.handleRegisterResult.
 */
package app.login

import android.app.Activity
import app.callback.MessageCallback
import com.zalbezo.gp.bean.EyouRegResultData
import com.zalbezo.gp.utils.LogUtil

/**
 * 游客登录回调
 */
class TouristLoginCallback(private val activity: Activity, private val touristData: EyouRegResultData, private val callback: MessageCallback, private val presenter: LoginManager, private val account: String, private val password: String) : () -> Unit {
    override fun invoke() {
        LogUtil.d("getLoginForTourist onResult:$touristData")
        callback.onCancel()
        presenter.handleRegisterResult(activity, touristData, callback, account, password)
    }
}

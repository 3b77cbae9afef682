/*
 * Handles a customer-token reply: on success it opens IMActivity with the role, server, uid and
 * token; any other reply is only logged.
 */
package account.session

import android.content.Intent
import app.singleton.LoginPresenter
import com.zalbezo.gp.bean.CustomerTokenData
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.utils.LogUtil
import login.OnRequestLoginListener

class CustomerTokenHandler(
    private val data: CustomerTokenData,
    private val listener: OnRequestLoginListener,
) : () -> Unit {
    override fun invoke() {
        LogUtil.d("getCustomerToken onResult:$data")
        // Success needs both code "100" and status "1"; otherwise nothing happens.
        if (data.code == "100" && data.status == "1") {
            // 获取token成功
            val token = data.token.toString()
            // The listener must be a LoginPresenter, or this cast throws ClassCastException.
            val presenter = listener as LoginPresenter
            LogUtil.d("onGetTokenSuccess")
            val intent = Intent(presenter.activity, IMActivity::class.java)
            intent.putExtra("roleId", presenter.roleId)
            intent.putExtra("serverId", presenter.serverId)
            intent.putExtra("sdkUid", presenter.sdkUid)
            intent.putExtra("token", token)
            presenter.activity.startActivity(intent)
        }
    }
}

/*
 * Receives Facebook user info and, when the stored isFBInfo flag allows it, uploads that JSON
 * through uploadUserInfoCoroutine in a coroutine launched on the login dialog's activity, with
 * noOpSuspendLambda as the second handler.
 */
package app.login2

import com.zalbezo.gp.facebook.OnFacebookUserInfoListener
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import app.login.noOpSuspendLambda
import app.login.uploadUserInfoCoroutine
import org.json.JSONObject

class FacebookInfoListener(private val loginPage:DefaultLoginDialog) : OnFacebookUserInfoListener {
    override fun onSuccess(user: JSONObject) {
        LogUtil.d("fbUserInfo:" + user)
        // 根据配置决定是否上传用户信息
        val isFBInfo = SpUtils.getSpValue(loginPage.activity, "isFBInfo", true)
        LogUtil.d("isFBInfo:" + isFBInfo)
        // The flag defaults to true when unset, so the upload is skipped only when false has been
        // saved.
        if (isFBInfo) {
            LogUtil.d("上传FB用户信息")
            launchCoroutine(
                loginPage.activity,
                { uploadUserInfoCoroutine(loginPage.authManager, loginPage.activity, user) },
                { noOpSuspendLambda(it) },
                false
            )
        }else{
            LogUtil.d("不需要上传FB用户信息")
        }
    }
}

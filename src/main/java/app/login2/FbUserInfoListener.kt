/*
 * Decides, on a successful Facebook user-info fetch, whether to upload the returned JSON, and if
 * so runs uploadUserInfoCoroutine in a coroutine with the dialog's presenter and activity.
 */
package app.login2

import app.login.noOpSuspendLambda
import app.login.uploadUserInfoCoroutine
import com.zalbezo.gp.facebook.OnFacebookUserInfoListener
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import org.json.JSONObject

class FbUserInfoListener(private val screen: LoginDialog) : OnFacebookUserInfoListener {
    override fun onSuccess(user: JSONObject) {
        LogUtil.d("fbUserInfo:$user")

        // A missing flag counts as true, so uploading is skipped only when false was stored.
        val isFBInfo = SpUtils.getSpValue(screen.activity, "isFBInfo", true)

        LogUtil.d("isFBInfo:$isFBInfo")

        if(isFBInfo){
            LogUtil.d("上传FB用户信息")
            launchCoroutine(screen.activity, { uploadUserInfoCoroutine(screen.loginPresenter,screen.activity,user) }, { noOpSuspendLambda(it) }, false)
        }else{
            LogUtil.d("不需要上传FB用户信息")
        }
    }
}

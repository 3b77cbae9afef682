/*
 * Writes a debug log line for each Facebook share outcome: success, cancel or error. It does
 * nothing else.
 */
package app.account.bind

import com.zalbezo.gp.facebook.OnFacebookShareListener
import com.zalbezo.gp.utils.LogUtil

class FacebookShareListener : OnFacebookShareListener{
    override fun onSuccess() {
        LogUtil.d("share FB success")
    }

    override fun onCancel() {LogUtil.d("share FB cancel")}

    override fun onError(error: String) {
        LogUtil.d("share FB error")
    }
}

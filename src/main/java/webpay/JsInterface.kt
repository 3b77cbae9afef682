package webpay

import android.webkit.JavascriptInterface
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.utils.LogUtil

/**
 *  用于网页页面处理
 */
@Suppress("unused")
internal class JsInterface(private val activity: MorePayActivity) {

    /**
     * Closes the web view and the payment page.
     */
    @JavascriptInterface
    fun closeJs() {
        LogUtil.d("MorePayActivity closeJs")
        // Called from page JavaScript off the UI thread, so the work is posted to it; child views
        // are removed and the web view destroyed before the activity finishes.
        activity.runOnUiThread { activity.run {
            mWebView.run {
                removeAllViews()
                destroy()
            }
            finish()
        } }
    }

}

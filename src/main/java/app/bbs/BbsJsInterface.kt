/*
 * Exposes three methods to page script through the JavaScript bridge registered by BbsDialog.
 * Bridge calls arrive on a WebView background thread, so work that touches views or starts
 * activities is posted with runOnUiThread.
 */
package app.bbs

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import java.util.Calendar

internal class BbsJsInterface(private val host: BbsDialog) {

    @JavascriptInterface
    fun openLink(link: String) {
        LogUtil.d("EyouBBSDialog openLink:$link")
        host.activity.runOnUiThread { openInBrowser(link, host) }
    }

    @JavascriptInterface
    fun disableToday() {
        LogUtil.d("EyouBBSDialog disableToday")
        // 这里获取的是当天24:00的时间戳
        val todayEndTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis
        SpUtils.putSpValue(host.activity, "dayCloseTime", todayEndTime)
    }

    @JavascriptInterface
    fun closeView() {
        host.activity.runOnUiThread { destroyWebViewOnUi(host) }
    }

    companion object {

        private fun openInBrowser(url: String, host: BbsDialog) {
            val uri = Uri.parse(url)
            // Only http and https links reach an external activity; any other scheme, or none at
            // all, is logged and dropped.
            val scheme = uri.scheme?.lowercase()
            if (scheme != "http" && scheme != "https") {
                LogUtil.d("EyouBBSDialog openLink ignored scheme:$scheme")
                return
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Throws ActivityNotFoundException if no installed app can handle the link.
            host.activity.startActivity(intent)
        }

        /**
         * The same teardown as BbsDialog.closeAndDestroyWebView, except that the page is reloaded
         * before the views are removed.
         */
        private fun destroyWebViewOnUi(host: BbsDialog) {
            LogUtil.d("EyouBBSDialog closeView")
            host.dialog.dismiss()
            host.webView.reload()
            host.webView.removeAllViews()
            host.webView.destroy()
        }
    }
}

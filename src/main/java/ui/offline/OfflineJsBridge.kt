/*
 * Exposes closeView to page JavaScript, where it is registered as android. Bridge calls arrive off
 * the UI thread, so the close is posted there before the dialog is dismissed and its WebView
 * destroyed.
 */
package ui.offline

import android.webkit.JavascriptInterface

import com.zalbezo.gp.utils.LogUtil

class OfflineJsBridge(private val dialog: OfflineActivityDialog) {

    @JavascriptInterface
    fun closeView() {
        dialog.activity.runOnUiThread {
            dismissAndDestroy(dialog)
        }
    }

    private fun dismissAndDestroy(dialog: OfflineActivityDialog) {
        LogUtil.d("EyouOfflineActivityDialog closeView")
        dialog.dialog.dismiss()
        dialog.webView.removeAllViews()
        dialog.webView.destroy()
    }
}

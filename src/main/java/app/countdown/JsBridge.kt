/*
 * Exposes methods that page JavaScript can call on the countdown dialog's WebView. Each call hops
 * to the UI thread. Two of them dismiss the dialog and destroy the WebView, and the third opens a
 * BbsDialog on the same activity.
 */
package app.countdown

import android.webkit.JavascriptInterface
import app.bbs.BbsDialog
import com.zalbezo.gp.utils.LogUtil

class JsBridge(private val dialog: CountdownDialog) {
    /**
     * JavaScript interface calls arrive off the main thread, so all view work is posted with
     * runOnUiThread.
     */
    @JavascriptInterface
    fun closeJs() {
        dialog.activity.runOnUiThread{ destroyWebViewForJs(dialog) }
    }

    private fun destroyWebViewForJs(dialog: CountdownDialog) {
        LogUtil.d("CountDownDialog closeJs")
        dialog.dialog.dismiss()
        dialog.webView.removeAllViews()
        dialog.webView.destroy()
    }

    @JavascriptInterface
    fun closeWindow() {
        dialog.activity.runOnUiThread{ destroyWebViewForWindow(dialog) }
    }

    private fun destroyWebViewForWindow(dialog: CountdownDialog) {
        LogUtil.d("CountDownDialog closeWindow")
        dialog.dialog.dismiss()
        dialog.webView.removeAllViews()
        dialog.webView.destroy()
    }

    @JavascriptInterface
    fun showNotice() {
        dialog.activity.runOnUiThread{
            showNoticeDialog(dialog)
        }
    }

    private fun showNoticeDialog(dialog: CountdownDialog) {
        LogUtil.d("CountDownDialog showNotice")
        BbsDialog(dialog.activity)
    }
}

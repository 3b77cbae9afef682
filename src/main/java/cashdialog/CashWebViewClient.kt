/*
 * Switches the dialog between its cash content and its network-error layout as the WebView loads.
 * At the start of each load, both layouts are hidden and the shared netError flag is cleared. An
 * error during the load sets the flag. The finish callback then shows one layout based on the
 * flag, so a failure stays recorded until onPageFinished.
 */
package cashdialog

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.LogUtil

class CashWebViewClient(private var dialog: CashDialog) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        LogUtil.d("onPageFinished")
        // A load that starts and finishes with no error shows cashLayout, while a start, then an
        // error, then a finish shows netErrorLayout.
        if (!dialog.netError) {
            LogUtil.d("onPageFinished normal")
            dialog.netErrorLayout.gone()
            dialog.cashLayout.visible()
            dialog.netError = false
        } else {
            LogUtil.d("onPageFinished netError")
            dialog.cashLayout.gone()
            dialog.netErrorLayout.visible()
            dialog.netError = true
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtil.d("onPageStarted")
        dialog.cashLayout.gone()
        dialog.netErrorLayout.gone()
        // Clearing the flag here stops an earlier failure from sticking when a retry or later
        // navigation succeeds.
        dialog.netError = false
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        LogUtil.d("onReceivedError")
        dialog.cashLayout.gone()
        dialog.netErrorLayout.visible()
        dialog.netError = true
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The default result is false, so the WebView keeps handling navigations itself.
        return super.shouldOverrideUrlLoading(view, url)
    }
}

/*
 * Drives the dialog's content and error layouts from WebView load callbacks through the shared
 * netError flag. onPageStarted hides both layouts and clears the flag, and onReceivedError sets it
 * and shows the error layout. onPageFinished then reads the flag to choose which layout stays
 * visible.
 */
package ui.offline

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.LogUtil

class OfflinePageClient(private val dialog: OfflineActivityDialog) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        LogUtil.d("onPageFinished")
        // Example: a failed load goes started (false), error (true), finished, so the else branch
        // keeps the error layout shown.
        if (!dialog.netError) {
            LogUtil.d("onPageFinished normal")
            dialog.netErrorLayout.gone()
            dialog.offlineLayout.visible()
            dialog.netError = false
        } else {
            LogUtil.d("onPageFinished netError")
            dialog.offlineLayout.gone()
            dialog.netErrorLayout.visible()
            dialog.netError = true
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtil.d("onPageStarted")
        dialog.offlineLayout.gone()
        dialog.netErrorLayout.gone()
        dialog.netError = false
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogUtil.d("onReceivedError")
        dialog.offlineLayout.gone()
        dialog.netErrorLayout.visible()
        dialog.netError = true
    }

    /**
     * Defers to the default, which lets the WebView load the link itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }
}

/*
 * Tracks page loads to choose between the forum layout and the error layout, using
 * owner.loadFailed. onPageStarted hides both and clears the flag, onReceivedError sets it, and
 * onPageFinished reads it, so the order started, possible error, finished decides which layout is
 * shown.
 */
package app.bbs

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.LogUtil

internal class BbsWebViewClient(private val owner: BbsDialog) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LogUtil.d("shouldOverrideUrlLoading")
        // The super result lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        LogUtil.d("onPageFinished")
        if (!owner.loadFailed) {
            LogUtil.d("onPageFinished normal")
            owner.netErrorLayout.gone()
            owner.bbsLayout.visible()
            owner.loadFailed = false
        } else {
            LogUtil.d("onPageFinished netError")
            owner.bbsLayout.gone()
            owner.netErrorLayout.visible()
            owner.loadFailed = true
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtil.d("onPageStarted")
        owner.bbsLayout.gone()
        owner.netErrorLayout.gone()
        owner.loadFailed = false
        super.onPageStarted(view, url, favicon)
    }

    /**
     * This overload reports errors for the main resource, so it drives the switch to the error
     * layout.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        LogUtil.d("onReceivedError")
        owner.bbsLayout.gone()
        owner.netErrorLayout.visible()
        owner.loadFailed = true
        super.onReceivedError(view, errorCode, description, failingUrl)
    }
}

/*
 * Keeps the privacy dialog's views in step with the WebView's page loads. Links with the same
 * scheme and host as the dialog's own page load in the WebView with the progress bar shown. Other
 * links are handed to an external activity. onPageStarted hides both layouts and clears the
 * dialog's netErrorShown flag, onReceivedError sets it for main-frame failures, and onPageFinished
 * reads it to choose whether the page or the error layout stays visible.
 */
package app.privacy

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.LogUtil

class PageWebViewClient(
    private val owner: PrivacyDialog
) : WebViewClient() {

    /**
     * Returning true in every case stops the WebView from loading the link itself, so same-site
     * links are loaded explicitly below.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val target = Uri.parse(url!!)
        if (isSameSite(target)) {
            owner.webProgress.visible()
            view!!.loadUrl(url)
        } else {
            try {
                owner.activity.startActivity(Intent(Intent.ACTION_VIEW, target))
            } catch (e: ActivityNotFoundException) {
                // When no app can open the link, it is only logged and the tap does nothing.
                LogUtil.d("no activity for external url")
            }
        }
        return true
    }

    /**
     * Compares against the dialog's current url; scheme and host must both match ignoring case,
     * while port and path are ignored. For example, an http link to the same host as an https home
     * page counts as external, and so does any link without a host.
     */
    private fun isSameSite(target: Uri): Boolean {
        val home = Uri.parse(owner.url)
        val host = target.host ?: return false
        return target.scheme.equals(home.scheme, ignoreCase = true) &&
            host.equals(home.host, ignoreCase = true)
    }


    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // A failed image or script leaves the loaded page as it is.
        if (request?.isForMainFrame == false) return super.onReceivedError(view, request, error)
        // Main-frame failures swap the page for the error layout and set the flag, so a later
        // onPageFinished keeps the error layout.
        toastShort(owner.activity, owner.activity.getString(R.string.network_error_text))
        owner.privacyLayout.gone()
        owner.netErrorLayout.visible()
        owner.netErrorShown = true
        super.onReceivedError(view, request, error)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        owner.webProgress.visible()
        owner.privacyLayout.gone()
        owner.netErrorLayout.gone()
        owner.netErrorShown = false
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        owner.webProgress.gone()

        // Turns automatic image loading back on once a page has finished, if it was off.
        if (!owner.webView.settings.loadsImagesAutomatically) {
            owner.webView.settings.loadsImagesAutomatically = true
        }
        // The flag set by onReceivedError since the last onPageStarted decides which layout is
        // left showing.
        if (!owner.netErrorShown) {
            LogUtil.d("onPageFinished normal")
            owner.netErrorLayout.gone()
            owner.privacyLayout.visible()
            owner.netErrorShown = false
        } else {
            LogUtil.d("onPageFinished netError")
            owner.privacyLayout.gone()
            owner.netErrorLayout.visible()
            owner.netErrorShown = true
        }
        super.onPageFinished(view, url)
    }
}

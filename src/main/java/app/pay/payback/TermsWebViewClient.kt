/*
 * Links the WebView's page events to the dialog's progress bar. The bar is shown when a page
 * starts or a link is followed, and hidden when the page finishes. Any load error shows a short
 * toast.
 */
package app.pay.payback

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible

internal class TermsWebViewClient(val dialog: TermsDialog) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        dialog.progressBar.gone()
        // Automatic image loading is switched back on only when it is off; otherwise the settings
        // are left as they are.
        if (!dialog.webView.settings.loadsImagesAutomatically) {
            dialog.webView.settings.loadsImagesAutomatically = true
        }

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        dialog.progressBar.visible()
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // The WebView calls this for each failed resource request, so a single page can show the
        // toast more than once.
        dialog.activity.toastShort(dialog.activity.getString(R.string.network_error_text))
        super.onReceivedError(view, request, error)
    }


    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        dialog.progressBar.visible()
        // Returning the default result lets the WebView load the URL itself, inside the dialog.
        return super.shouldOverrideUrlLoading(view, url)
    }


}

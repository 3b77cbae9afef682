/*
 * Mirrors WebView's page load progress, from 0 to 100, onto the activity's progress bar.
 */
package webpay

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalbezo.gp.googlepay.ui.MorePayActivity

internal class PayWebChromeClient(private val activity: MorePayActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, progress: Int) {
        activity.mWebPb.progress = progress
        super.onProgressChanged(view, progress)
    }

}

/*
 * Mirrors the WebView's load progress, 0 to 100, onto the dialog's progress bar.
 */
package app.privacy

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressChromeClient(private val owner: PrivacyDialog) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        owner.webProgress.progress = newProgress
        super.onProgressChanged(view, newProgress)
    }
}

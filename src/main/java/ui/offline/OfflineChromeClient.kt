/*
 * A WebChromeClient that passes progress updates on to the default handling unchanged.
 */
package ui.offline

import android.webkit.WebChromeClient
import android.webkit.WebView

class OfflineChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}

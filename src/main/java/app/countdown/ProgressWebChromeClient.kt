/*
 * Forwards load-progress updates to the default WebChromeClient handling and adds nothing.
 */
package app.countdown

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}

/*
 * Passes page-load progress straight to the default WebChromeClient handling and adds no behaviour
 * of its own.
 */
package cashdialog

import android.webkit.WebChromeClient
import android.webkit.WebView

class CashChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}

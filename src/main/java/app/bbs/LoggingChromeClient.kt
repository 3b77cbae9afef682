/*
 * Logs each load-progress callback from the WebView without the progress value, then hands the
 * update to default WebChromeClient handling.
 */
package app.bbs

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalbezo.gp.utils.LogUtil

internal class LoggingChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        LogUtil.d("onProgressChanged")
        super.onProgressChanged(view, newProgress)
    }
}

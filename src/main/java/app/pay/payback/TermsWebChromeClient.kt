/*
 * Passes the WebView's load progress, from 0 to 100, to the dialog's progress bar.
 */
package app.pay.payback

import android.webkit.WebChromeClient
import android.webkit.WebView

class TermsWebChromeClient(val dialog: TermsDialog) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        //当加载过程中修改进度条的数值，包括开始和加载完成
        dialog.progressBar.progress = newProgress
        super.onProgressChanged(view, newProgress)
    }
}

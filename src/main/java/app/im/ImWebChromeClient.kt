/*
 * Hands file uploads from a web page to IMActivity. The WebView's callback is stored on the
 * activity, and the system chooser intent is started for a result.
 */
package app.im

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalbezo.gp.im.ui.IMActivity

internal class ImWebChromeClient(private val activity: IMActivity) : WebChromeClient() {

    /**
     * 网页上传文件：保存回调并打开文件选择，选择结果由 IMActivity.onActivityResult（请求码 10000）交回网页
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams
    ): Boolean {
        activity.filePathCallback = filePathCallback
        activity.startActivityForResult(fileChooserParams.createIntent(), 10000)
        // Returning true tells the WebView that the app handles the chooser and will invoke the
        // callback itself.
        return true
    }
}

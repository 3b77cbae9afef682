/*
 * Switches a countdown dialog between its page layout and its network-error layout as a WebView
 * load progresses. Each load starts with both layouts hidden. An error shows the error layout and
 * sets the dialog's loadFailed flag, and the finish callback picks a layout from that flag. The
 * flag lives on the dialog, and the retry button also sets it before reloading.
 */
package app.countdown

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.LogUtil

class CountDownWebViewClient(private val dialog: CountdownDialog) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        LogUtil.d("onPageFinished")
        // onReceivedError runs before this and sets loadFailed, so a failed load keeps the error
        // layout instead of the page.
        if (!dialog.loadFailed) {
            LogUtil.d("onPageFinished normal")
            gone(dialog.netErrorLayout)//当前的网络设置界面隐藏
            visible(dialog.countdownLayout)//网页的布局显示
            dialog.loadFailed = false
        } else {
            LogUtil.d("onPageFinished netError")
            gone(dialog.countdownLayout)//网页的布局隐藏
            visible(dialog.netErrorLayout)//设置网络的界面按钮显示
            dialog.loadFailed = true
        }
    }

    /**
     * Clearing the flag here means each new load, retries included, is judged only by errors
     * raised during that load.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtil.d("onPageStarted")
        gone(dialog.countdownLayout)//网页的布局隐藏
        gone(dialog.netErrorLayout)//当前的网络设置界面隐藏
        dialog.loadFailed = false
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        LogUtil.d("onReceivedError")
        gone(dialog.countdownLayout)//网页的布局隐藏
        visible(dialog.netErrorLayout)//设置网络的界面按钮显示
        dialog.loadFailed = true
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * The default returns false, so the WebView loads the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LogUtil.d("shouldOverrideUrlLoading")
        return super.shouldOverrideUrlLoading(view, url)
    }
};

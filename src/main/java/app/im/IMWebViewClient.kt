/*
 * Switches the IM activity between three layouts (loading, chat and network error) as the WebView
 * load progresses. activity.netError is the state shared between the callbacks and the retry
 * button. onPageStarted shows loading and clears it, onReceivedError sets it and shows the error
 * layout, and onPageFinished reads it to pick chat or error.
 */
package app.im

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.utils.LogUtil

internal class IMWebViewClient(
    private val activity: IMActivity,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.mLoadingLL.visible()
        activity.mImLL.gone()
        activity.mNetErrorRL.gone()
        // Clearing here keeps an error from an earlier load from hiding a page that now loads
        // cleanly.
        activity.netError = false
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // No URL is intercepted; the default handling applies.
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        // netError means an error was seen during this load: onReceivedError sets it and
        // onPageStarted clears it. While it is true, the error layout stays visible instead of the
        // chat.
        if (!activity.netError) {
            LogUtil.d("onPageFinished normal")
            activity.mNetErrorRL.gone()
            activity.mImLL.visible()
            activity.mLoadingLL.gone()
            activity.netError = false
        } else {
            LogUtil.d("onPageFinished netError")
            activity.mImLL.gone()
            activity.mLoadingLL.gone()
            activity.mNetErrorRL.visible()
            activity.netError = true
        }
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // A toast appears for every error reported, and the error layout replaces loading at once,
        // before onPageFinished runs.
        val errorText = activity.getString(R.string.network_error_text)
        activity.toastShort(errorText)
        activity.mImLL.gone()
        activity.mNetErrorRL.visible()
        activity.mLoadingLL.gone()
        activity.netError = true
        super.onReceivedError(view, errorCode, description, failingUrl)
    }
}

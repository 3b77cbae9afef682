/*
 * Handles clicks on the error layout: a click reloads the page when the network is available and
 * shows a toast otherwise.
 */
package app.bbs

import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.lastClickTime

internal class NetErrorRetryClickListener(
    private val clickedView: View,
    private val host: BbsDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 防止重复点击
        if (now - clickedView.lastClickTime > 800 || clickedView is Checkable) {
            clickedView.lastClickTime = now
            if (NetWorkUtils.isNetWorkAvailable(host.activity)) {
                // onPageStarted clears this flag again when the reload begins.
                host.loadFailed = true
                host.webView.reload()
            } else {
                host.activity.toastLong(host.activity.getString(R.string.network_error_text))
            }
        }
    }
}

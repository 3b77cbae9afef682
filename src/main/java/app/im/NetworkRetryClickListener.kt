/*
 * Handles taps on the retry button of the IM error screen, using the same 800 ms per-view filter
 * as the deletion confirm button. With a network available, it reloads the WebView; otherwise it
 * shows a long toast and leaves the error layout in place.
 */
package app.im

import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

internal class NetworkRetryClickListener(
    private val view: View,
    private val activity: IMActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With the last tap at 2000 and this one at 2500, 500 is not above 800, so the tap is
        // ignored.
        if (currentTime - view.getLastClickTime() > 800 || view is Checkable) {
            view.setLastClickTime(currentTime)

            // 检查网络可用性
            val networkAvailable = NetWorkUtils.isNetWorkAvailable(activity)
            if (networkAvailable) {
                // IMWebViewClient.onPageStarted sets netError back to false once the reload
                // begins.
                activity.netError = true
                activity.mWebView.reload()
            } else {
                val errorText = activity.getString(R.string.network_error_text);
                activity.toastLong(errorText)
            }
        }
    }
}

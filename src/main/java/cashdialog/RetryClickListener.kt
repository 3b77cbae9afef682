/*
 * Handles taps on the network-error layout. An accepted tap reloads the WebView when a network is
 * available. Otherwise it shows a long toast with the network error text.
 */
package cashdialog

import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class RetryClickListener(private var errorLayout: View, private var dialog: CashDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within 800 ms, except on checkable views
        if (currentClickTime - errorLayout.getLastClickTime() > 800 || errorLayout is Checkable) {
            // Only accepted taps move the reference time, so a tap 500 ms after an accepted one is
            // ignored and a tap 900 ms after it is accepted.
            errorLayout.setLastClickTime(currentClickTime)
            var hasNetWorkConnected = NetWorkUtils.isNetWorkAvailable(dialog.activity)
            if (hasNetWorkConnected) {
                // reload fires onPageStarted, which clears this flag again, so the layout shown
                // afterwards depends on whether onReceivedError runs during the reload.
                dialog.netError = true
                dialog.webView.reload()
            } else {
                dialog.activity.toastLong(dialog.activity.getString(R.string.network_error_text))
            }
        }
    }
}

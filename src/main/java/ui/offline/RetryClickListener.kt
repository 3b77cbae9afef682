/*
 * Reloads the page when the error layout is tapped and the network is available; otherwise it
 * shows a long network-error toast.
 */
package ui.offline

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout

import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class RetryClickListener(private val netErrorLayout: RelativeLayout, private val dialog: OfflineActivityDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Clicks under 800 ms after the last accepted one are ignored unless the layout is
        // Checkable. With a click accepted at 1000, one at 1500 is dropped and one at 1900 passes.
        if (now - netErrorLayout.getLastClickTime() > 800 || netErrorLayout is Checkable) {
            netErrorLayout.setLastClickTime(now)
            if (NetWorkUtils.isNetWorkAvailable(dialog.activity)) {
                dialog.netError = true
                dialog.webView.reload()
            } else {
                dialog.activity.toastLong(dialog.activity.getString(R.string.network_error_text))
            }
        }
    }
}

/*
 * Handles taps on the dialog's network error layout. A tap that passes the 800 ms debounce reloads
 * the page when the network is available, and otherwise shows a long error toast.
 */
package app.privacy

import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.lastClickTime

class RetryClickListener(
    private val view: View,
    private val owner: PrivacyDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        val lastClickTime = view.lastClickTime
        // Ignore repeated clicks within 800 ms, except for checkable views
        if ((nowTime - lastClickTime > 800) || (view is Checkable)) {
            // The time is stored on the view and advances only on accepted taps. For example, taps
            // at 1000 ms and 1500 ms differ by 500, so the second is ignored.
            view.lastClickTime = nowTime
            val netWorkAvailable = NetWorkUtils.isNetWorkAvailable(owner.activity)
            if (netWorkAvailable) {
                // Marks the error state before reloading; the page client's start and error
                // callbacks then update it.
                owner.netErrorShown = true
                owner.webView.reload()
            } else {
                toastLong(owner.activity, owner.activity.getString(R.string.network_error_text))
            }
        }
    }
}

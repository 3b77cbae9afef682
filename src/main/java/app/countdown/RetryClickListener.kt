/*
 * Debounces the retry button on the countdown dialog's error layout. It then reloads the WebView
 * if a network is available, or shows a long toast otherwise.
 */
package app.countdown

import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class RetryClickListener(private val target: View, val dialog: CountdownDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A last click at 1000 ms and a new one at 1500 ms gives 500, which is not over 800, so
        // the new click is ignored; Checkable targets always pass.
        if (currentTimeMillis - getLastClickTime(target) > 800L || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)//记录最后一次点击操作的时间
            if (NetWorkUtils.isNetWorkAvailable(dialog.activity)) {
                dialog.loadFailed = true
                dialog.webView.reload()
            } else {
                dialog.activity.toastLong(dialog.activity.getString(R.string.network_error_text))
            }
        }
    }
}

/*
 * Handles retry taps on the payment page's error layout. It ignores repeats within 800 ms, shows
 * the network-error toast when NetWorkUtils reports no network, and otherwise reloads the
 * activity's web view.
 */
package webpay

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastLong
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.utils.NetWorkUtils
import com.zalbezo.gp.utils.lastClickTime

internal class RetryClickListener(layout: RelativeLayout, private val activity: MorePayActivity) : View.OnClickListener {

    private val view: View = layout

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        //两次点击间隔大于800毫秒才能点击
        if (currentTime - view.lastClickTime <= 800 && view !is Checkable) {
            return
        }
        view.lastClickTime = currentTime

        val isNetWorkAvailable = NetWorkUtils.isNetWorkAvailable(activity)
        if (!isNetWorkAvailable) {
            //无网络状态
            activity.toastLong(activity.getString(R.string.network_error_text))
        } else {
            //mWebView刷新
            activity.run {
                netError = true
                mWebView.reload()
            }

        }
    }

}

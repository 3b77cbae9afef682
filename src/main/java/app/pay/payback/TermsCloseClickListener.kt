/*
 * On a debounced tap of its close icon, closes the terms dialog after tearing down the dialog's
 * WebView in the order reload, removeAllViews, destroy, and only then dismisses it.
 */
package app.pay.payback

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

// 关闭协议弹窗
class TermsCloseClickListener(private val view: ImageView, private val serviceDialog: TermsDialog)  : View.OnClickListener {

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        val lastTime = getLastClickTime(view)
        val intervalTime = clickTime - lastTime
        // Same 800 ms debounce per view; Checkable views bypass it.
        if (intervalTime > 800 || view is Checkable) {
            setLastClickTime(view, clickTime)

            // After destroy, webView must not be used again, and the terms dialog is closed.
            serviceDialog.webView.reload()
            serviceDialog.webView.removeAllViews()
            serviceDialog.webView.destroy()

            serviceDialog.dialog.dismiss()


        }
    }
}

/*
 * Handles taps on the bind entry of the floating account dialog. After the debounce check, it
 * reads the stored "istour" flag and either opens AccountBindDialog or toasts the bind-success
 * text. The last-click time is read from and written to the view given to the constructor, not the
 * clicked view. Views that are Checkable skip the debounce.
 */
package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class TourBindClickListener : View.OnClickListener{
    private var view: View? = null
    private var host: FloatAccountDialog? = null

    constructor(view: RelativeLayout, host: FloatAccountDialog?) : super() {
        this.view = view
        this.host = host
    }

    override fun onClick(v: View?) {
        val curTime = System.currentTimeMillis()
        // Ignore repeated clicks within 800 ms
        if (curTime - view!!.getLastClickTime() > 800L || view is Checkable) {
            view!!.setLastClickTime(curTime)
            // Only a stored "1" opens the bind dialog. Any other value, including the "0" default
            // when nothing is saved, only shows the toast.
            if (SpUtils.getSpValue(host!!.activity, "istour", "0") == "1") {
                AccountBindDialog(host!!.activity)
            } else
                toastShort(host!!.activity, host!!.activity.getString(R.string.bind_success_text))

        }
    }
}

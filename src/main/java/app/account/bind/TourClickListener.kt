/*
 * Handles the tour entry of FloatAccountDialog: behind the 800 ms click gate it reads istour and
 * opens an AccountBindDialog when the value is "1", otherwise it toasts bind_success_text.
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

class TourClickListener(private val layout: RelativeLayout, private val info: FloatAccountDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            // Default "0" sends a missing entry to the toast; only the exact string "1" opens the
            // bind dialog.
            val isTour = SpUtils.getSpValue(info.activity, "istour", "0").toString()
            if (isTour == "1") {
                AccountBindDialog(info.activity)
            } else {
                val message = info.activity.getString(R.string.bind_success_text)
                toastShort(info.activity, message)
            }
        }
    }
}

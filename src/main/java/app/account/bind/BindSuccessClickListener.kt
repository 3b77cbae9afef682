/*
 * Handles the bind entry of FloatAccountDialog: behind the 800 ms click gate it reads
 * eyou_is_bound and opens an EyouBindDialog when the value is "0", otherwise it toasts
 * bind_success_text.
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

class BindSuccessClickListener(private val layout: RelativeLayout, private val info: FloatAccountDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            val isBound = SpUtils.getSpValue(info.activity, "eyou_is_bound", "0").toString()
            // A missing entry reads as "0", so it gets the bind dialog; any other stored value,
            // such as "1", only shows the toast.
            if (isBound == "0") {
                EyouBindDialog(info.activity)
            } else {
                val message = info.activity.getString(R.string.bind_success_text)
                toastShort(info.activity, message)
            }
        }
    }
}

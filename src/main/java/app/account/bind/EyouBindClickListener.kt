/*
 * Click handler for a RelativeLayout row of FloatAccountDialog. On each accepted tap it reads the
 * eyou_is_bound flag through SpUtils and either opens a new EyouBindDialog or only shows
 * bind_success_text as a short toast, so a flag written after construction still counts on the
 * next tap.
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

class EyouBindClickListener(private val layout: RelativeLayout, private val bindInfo: FloatAccountDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Clicks within 800 ms of the last accepted one on this layout are dropped. For example,
        // with an accepted click at 1000, a click at 1700 is ignored and one at 1801 is accepted.
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            // Any value other than exactly "0", such as "1", counts as bound.
            val isBound = SpUtils.getSpValue(bindInfo.activity, "eyou_is_bound", "0").toString()
            // A missing key reads as "0", so an unknown state opens the bind dialog.
            if (isBound == "0") {
                EyouBindDialog(bindInfo.activity)
            } else {
                val message = bindInfo.activity.getString(R.string.bind_success_text)
                toastShort(bindInfo.activity, message)
            }
        }
    }
}

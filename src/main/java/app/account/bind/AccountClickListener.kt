/*
 * Opens the account dialog from the floating menu: an accepted click records its time, calls
 * FloatLayout.dismissPopupAndRestartTimer, passes accountPointIv to gone and builds a
 * FloatAccountDialog from floatLayout's activity, serverId, roleId and sdkUid.
 */
package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class AccountClickListener(private val layout: LinearLayout, private val floatLayout: FloatLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a click accepted at 1000 ms and the next at 1500 ms gives 500, not over 800, so
        // the second is ignored; a Checkable layout skips this gap.
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            //先关闭弹窗
            FloatLayout.dismissPopupAndRestartTimer(floatLayout)
            gone(floatLayout.accountPointIv)
            FloatAccountDialog(floatLayout.activity, floatLayout.serverId, floatLayout.roleId, floatLayout.sdkUid)
        }
    }
}

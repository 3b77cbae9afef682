/*
 * Handles the forum entry in InfoDialog: after the same 800 ms click gate, it reads the isShowBBS
 * preference and either runs OpenBbsRunnable on the activity's UI thread or shows the no_bbs_text
 * toast.
 */
package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class BbsClickListener(private val layout: RelativeLayout, private val infoDialog: InfoDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            // Default "0" means an unset preference takes the toast branch; the value is compared
            // as a string, so only exactly "1" opens the forum.
            val isShowBbs = SpUtils.getSpValue(infoDialog.activity, "isShowBBS", "0").toString()
            LogUtil.d("isShowBBS:${isShowBbs}")
            if (isShowBbs == "1") {

                infoDialog.activity.runOnUiThread(OpenBbsRunnable(infoDialog))

            } else {
                toastShort(infoDialog.activity, R.string.no_bbs_text)
            }
        }
    }
}

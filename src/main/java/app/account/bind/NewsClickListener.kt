/*
 * Handles the news entry of the floating menu: behind the 800 ms click gate it resets the popup
 * through FloatLayout.dismissPopupAndRestartTimer. When the isNews preference is true, it sets the
 * float button background to match its edge state.
 */
package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class NewsClickListener(private val layout: LinearLayout, private val floatLayout: FloatLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            FloatLayout.dismissPopupAndRestartTimer(floatLayout)
            // Default false, so with no stored value the background is left as it was. Example:
            // isNews true, edge hidden and isDisplayRight false picks ic_float_left_point; when
            // the edge is not hidden, ic_eyou_float is used whatever the side.
            val isNews = SpUtils.getSpValue(floatLayout.activity,"isNews",false)
            if (isNews) {
                if (floatLayout.isEdgeHidden) {
                    if (floatLayout.isDisplayRight) {
                        floatLayout.floatButton.setBackgroundResource(R.drawable.ic_float_right_point)
                    } else {
                        floatLayout.floatButton.setBackgroundResource(R.drawable.ic_float_left_point)
                    }
                } else {
                    floatLayout.floatButton.setBackgroundResource(R.drawable.ic_eyou_float)
                }
            }
        }
    }
}

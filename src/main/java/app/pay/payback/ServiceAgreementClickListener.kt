/*
 * Opens a TermsDialog for the pay-back dialog's activity. It uses "zh" when the default locale
 * language is Chinese and "en" otherwise. Clicks that come within 800 ms of the last accepted
 * click on the same view are ignored.
 */
package app.pay.payback

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import java.util.Locale

// 协议服务
class ServiceAgreementClickListener(private val view: TextView, private val dialog: PayBackDialog)  : View.OnClickListener {

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        val lastTime = getLastClickTime(view)
        val intervalTime = clickTime - lastTime
        // Example: accepted clicks at 1000 ms and 1500 ms give an interval of 500, so the second
        // is ignored unless the view is Checkable, which always passes.
        if (intervalTime > 800 || view is Checkable) {
            setLastClickTime(view, clickTime)

            val locale = Locale.getDefault().language.toString()

            if(locale == "zh"){
                TermsDialog(dialog.activity, "zh")
            }else{
                TermsDialog(dialog.activity, "en")
            }

        }
    }
}

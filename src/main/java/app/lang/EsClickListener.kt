/*
 * Does the same job as the English listener for the Spanish option. After the same 800 ms check it
 * highlights the Spanish button, then either saves "es-MX" and closes the dialog or hands a
 * confirm message to LangSelectDialog.showLanguageConfirm.
 */
package app.lang

import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import com.zalbezo.gp.utils.SpUtils

class EsClickListener(view: TextView, val dialog: LangSelectDialog) :
    android.view.View.OnClickListener {
    val view: View = view

    override fun onClick(v: android.view.View?) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        if (currentTimeMillis - view.getLastClickTime() > 800 || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            dialog.selectEsTv.setBackgroundResource(R.drawable.bg_lang_pre_btn)
            dialog.selectEsTv.setTextColor(Color.WHITE)
            dialog.selectEnTv.setBackgroundResource(R.drawable.bg_land_btn)
            dialog.selectEnTv.setTextColor(Color.BLACK)
            val language: String = LanContextWrapper.getLanguageCode(dialog.activity).toString()
            // Only a code exactly equal to "es" saves at once. A code such as "es-MX" fails this
            // test and, since it holds no "en", gets the general lang_to_es prompt below.
            if (language == "es") {
                SpUtils.putSpValue(
                    dialog.activity,
                    "lang",
                    "es-MX"
                )
                dialog.onLangListener.onSuccess()
                dialog.dialog.dismiss()
            } else if (language.contains("en")) {
                val str: String = dialog.activity.getString(R.string.lang_en_to_es)
                dialog.showLanguageConfirm(str, "es-MX")
            } else {
                val str: String = dialog.activity.getString(R.string.lang_to_es)
                dialog.showLanguageConfirm(str, "es-MX")
            }
        }
    }
}

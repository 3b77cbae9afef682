/*
 * Handles taps on the English option of the language dialog. It ignores repeated taps, then moves
 * the highlight to English. It then reads the current language code and either saves "en-US" and
 * closes the dialog at once, or asks LangSelectDialog to show a confirm prompt that saves the
 * choice.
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

class EnClickListener(view: TextView, val dialog: LangSelectDialog) :
    android.view.View.OnClickListener {
    val view: View = view

    override fun onClick(v: android.view.View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps within 800 ms of the last accepted one are dropped unless the view is Checkable.
        // The timestamp is stored on the view itself through the imported extension functions.
        if (currentTimeMillis - view.getLastClickTime() > 800 || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            // The highlight changes before the branch below, so English shows as chosen while the
            // confirm prompt is open.
            dialog.selectEnTv.setBackgroundResource(R.drawable.bg_lang_pre_btn)
            dialog.selectEnTv.setTextColor(Color.WHITE)
            dialog.selectEsTv.setBackgroundResource(R.drawable.bg_land_btn)
            dialog.selectEsTv.setTextColor(Color.BLACK)
            val language = LanContextWrapper.getLanguageCode(dialog.activity).toString()
            // Any language code containing "en" saves at once with no prompt. Other values get a
            // confirm message worded for a switch from Spanish or from anything else.
            if (language.contains("en")) {
                SpUtils.putSpValue(
                    dialog.activity,
                    "lang",
                    "en-US"
                )
                dialog.onLangListener.onSuccess()
                dialog.dialog.dismiss()
            } else if (language.contains("es")) {
                val str = dialog.activity.getString(R.string.lang_es_to_en)
                dialog.showLanguageConfirm(str, "en-US")
            } else {
                val str = dialog.activity.getString(R.string.lang_to_en)
                dialog.showLanguageConfirm(str, "en-US")
            }
        }
    }
}

/*
 * Building, wiring and showing all happen in the constructor, so creating an instance is the whole
 * call; the style and the layout come from two different R classes.
 */
package app.account.bind

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.zalbezo.common.R

/**
 * Notice that a phone number is already bound; building it shows it, confirm closes it.
 */
class BindConfirmDialog(context: Context) {
    val dialog = Dialog(context, R.style.CommonDialogStyle)

    /**
     * requestWindowFeature has to come before setContentView, or Android throws.
     */
    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_bind_show)
        dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_bind_confirm).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

/*
 * Built, wired and shown in the constructor. setCancelable(false) stops back presses and outside
 * taps from closing it, so only its two buttons do.
 */
package app.account.bind

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import app.events.DialogCallback
import com.zalbezo.common.R

/**
 * Notice that a phone number must be bound before the password can be changed by SMS; building it
 * shows it. Cancel closes it, confirm closes it and calls the callback back.
 */
class UnBindPhoneDialog(context: Context, val callback: DialogCallback) {
    val dialog = Dialog(context, R.style.CommonDialogStyle)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_unbind_show)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_unbind_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_unbind_confirm).setOnClickListener {
            // Dismissal comes first, so the callback runs with the notice already gone and
            // anything it opens does not sit behind it.
            dialog.dismiss()
            callback.onCallback()
        }
        dialog.show()
    }
}

/*
 * Assigns layout params to the dialog's window, which applies them; throws NullPointerException if
 * there is no window.
 */
package app.bbs

import android.app.Dialog
import android.view.WindowManager

internal object DialogWindowAttrsHelper {

    fun setWindowAttributes(dialog: Dialog, params: WindowManager.LayoutParams) {
        dialog.window!!.attributes = params
    }
}

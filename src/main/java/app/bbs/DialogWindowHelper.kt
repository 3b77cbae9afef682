package app.bbs

import android.app.Dialog
import android.view.WindowManager

/**
 * Fails with a NullPointerException if the dialog has no window.
 */
internal fun getWindowAttributes(dialog: Dialog): WindowManager.LayoutParams {
    return dialog.window!!.attributes
}

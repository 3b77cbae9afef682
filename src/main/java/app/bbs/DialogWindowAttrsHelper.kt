package app.bbs

import android.app.Dialog
import android.view.WindowManager

/**
 * Writing the attributes back applies edits made to params; needs a window.
 */
internal fun setWindowAttributes(dialog: Dialog, params: WindowManager.LayoutParams) {
    dialog.window!!.attributes = params
}

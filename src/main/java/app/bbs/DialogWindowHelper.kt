/*
 * Returns the window's live LayoutParams object, so edits to it affect that window directly.
 */
package app.bbs

import android.app.Dialog
import android.view.WindowManager

internal object DialogWindowHelper {

    fun getWindowAttributes(dialog: Dialog): WindowManager.LayoutParams {
        return dialog.window!!.attributes
    }
}

/*
 * Sets the dialog window's soft input mode; throws NullPointerException if there is no window.
 */
package app.bbs

import android.app.Dialog

internal object DialogSoftInputHelper {

    fun setSoftInputMode(dialog: Dialog, mode: Int) {
        dialog.window!!.setSoftInputMode(mode)
    }
}

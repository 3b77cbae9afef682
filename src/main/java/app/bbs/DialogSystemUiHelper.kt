/*
 * Replaces the decor view's system UI flags; throws NullPointerException if the dialog has no
 * window.
 */
package app.bbs

import android.app.Dialog

internal object DialogSystemUiHelper {

    fun setSystemUiFlags(dialog: Dialog, flags: Int) {
        dialog.window!!.decorView.systemUiVisibility = flags
    }
}

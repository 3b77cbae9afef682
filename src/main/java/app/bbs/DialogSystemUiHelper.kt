package app.bbs

import android.app.Dialog

/**
 * Replaces the decor view's flags outright; none of the old ones are kept.
 */
internal fun setSystemUiFlags(dialog: Dialog, flags: Int) {
    dialog.window!!.decorView.systemUiVisibility = flags
}

package app.bbs

import android.app.Dialog

/**
 * Fails when the dialog has no window; mode takes SOFT_INPUT_* flags.
 */
internal fun setSoftInputMode(dialog: Dialog, mode: Int) {
    dialog.window!!.setSoftInputMode(mode)
}

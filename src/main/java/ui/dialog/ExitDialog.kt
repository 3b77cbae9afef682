/*
 * Builds an untitled, non-cancelable exit dialog from dialog_exit_game. tv_pos gets a
 * DialogDismissClickListener and tv_neg a DialogExitClickListener, each given this ExitDialog. The
 * constructor never shows the dialog; callers show it through the dialog field.
 */
package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zalbezo.common.R

class ExitDialog(@JvmField val activity: Activity) {
    @JvmField val dialog = Dialog(activity, R.style.CommonDialogStyle)
    private lateinit var positiveTv: TextView
    private lateinit var negativeTv: TextView

    /**
     * initViews must run before setListeners, because it assigns the lateinit views that
     * setListeners uses.
     */
    init {
        initViews()
        setListeners()
    }

    private fun setListeners() {
        positiveTv.setOnClickListener(DialogDismissClickListener(positiveTv, this))
        negativeTv.setOnClickListener(DialogExitClickListener(negativeTv, this))
    }

    private fun initViews() {

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        // Android requires requestWindowFeature to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_exit_game)
        dialog.setCancelable(false)
        positiveTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_pos)
        negativeTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_neg)
    }

}

/*
 * Shows the first dialog of the account-deletion flow and either ends the flow or moves to
 * DeleteAccountNextDialog. The window is built and shown during construction, and the buttons are
 * wired right after. Confirm only dismisses the window, keeping the instance alive, and passes a
 * TipsDialogRef to itself so the next step can show it again. The dialog field is public because
 * that next step calls show() on it directly.
 */
package app.deleteaccount2

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zalbezo.common.R
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper

internal class DeleteAccountTipsDialog(
    private val activity: Activity,
    private val userId: String
) {
    /**
     * Public so DeleteAccountNextDialog can re-show this exact window when the user cancels there.
     */
    val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)
    private lateinit var cancelTv: TextView
    private lateinit var confirmTv: TextView

    init {
        // initDialog has to run first because it assigns confirmTv and cancelTv.
        initDialog()
        bindListeners()
    }

    private fun bindListeners() {
        confirmTv.setOnClickListener { onConfirmClicked(it) }
        cancelTv.setOnClickListener { onCancelClicked(it) }
    }

    private fun initDialog() {
        // 设置窗口动画
        DialogWindowHelper.getWindowAttributes(dialog)
            .windowAnimations = R.style.DialogAnimation

        // 设置软键盘行为
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // 配置对话框内容
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_delete_account_tips)
        // Not cancelable: the back key cannot skip or end the flow.
        dialog.setCancelable(false)

        // 设置系统UI可见性
        val lp2: WindowManager.LayoutParams = DialogWindowHelper.getWindowAttributes(dialog)
        lp2.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogWindowAttrsHelper.setWindowAttributes(dialog, lp2)
        DialogSystemUiHelper.setSystemUiFlags(
            dialog,
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )

        // 初始化视图组件
        confirmTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_confirm)!!
        // Both ids must exist in dialog_delete_account_tips, or the !! throws during construction.
        cancelTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_cancel)!!

        dialog.show()
    }

    private fun onConfirmClicked(view: View) {
        dialog.dismiss()
        // The dialog is only dismissed, not discarded, so TipsDialogRef(this) lets the next step bring
        // it back.
        DeleteAccountNextDialog(activity, userId, TipsDialogRef(this))
    }

    private fun onCancelClicked(view: View) {
        // Cancel just dismisses; no further step is created, so the flow ends here.
        dialog.dismiss()
    }
}

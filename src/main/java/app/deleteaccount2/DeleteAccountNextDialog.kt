/*
 * Runs the middle dialog of the deletion flow, between DeleteAccountTipsDialog and
 * DeleteAccountAgreementDialog. Like the other steps, it builds and shows its window during
 * construction, then attaches the two button handlers. Confirm dismisses this window and
 * constructs the agreement step with the same activity and userId. Cancel dismisses it and calls
 * show() again on the tips step's existing Dialog through tipsDialogRef, so the user goes back one
 * step and never restarts the flow.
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

/**
 * This is the middle step. Confirm opens DeleteAccountAgreementDialog, and cancel brings back the
 * tips dialog held by the TipsDialogRef.
 */
internal class DeleteAccountNextDialog(
    private val activity: Activity,
    private val userId: String,
    private val tipsDialogRef: TipsDialogRef
) {

    /**
     * One Dialog per instance, created at construction and reused until dismissed.
     */
    private val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)
    private lateinit var cancelTv: TextView
    private lateinit var confirmTv: TextView

    init {
        // Order matters: initDialog assigns the two lateinit views that bindListeners uses.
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
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_delete_account_next)
        // Not cancelable, so only the two buttons leave this step.
        dialog.setCancelable(false)

        // 设置系统UI可见性
        val lp2: WindowManager.LayoutParams = DialogWindowHelper.getWindowAttributes(dialog)
        // The window flags hide the bars, and the sticky immersive flags below keep them hidden
        // while this step is shown.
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
        cancelTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_cancel)!!

        dialog.show()
    }

    private fun onConfirmClicked(view: View) {
        // 关闭当前对话框，显示注销协议对话框
        dialog.dismiss()
        // Constructing the agreement dialog is enough to show it; no reference to it is kept here.
        DeleteAccountAgreementDialog(activity, userId)
    }

    private fun onCancelClicked(view: View) {
        dialog.dismiss()
        // Re-shows the same Dialog that the tips step dismissed, so its button listeners are still
        // attached.
        tipsDialogRef.target.dialog.show()
    }
}

/*
 * Builds and shows the last dialog of the account-deletion flow, where the user must tick an
 * agreement box before the deletion request is sent. Construction does all the work: initDialog
 * builds and displays the window, then bindListeners wires the buttons. Confirm is handled by
 * DeleteAccountConfirmClickListener, which reads agreementCb, userId, loadingView and repository
 * from this object and passes the object in as the request callback. The result comes back through
 * onDeleteAccountSuccess, which replaces this dialog with a completion message, or through
 * onDeleteAccountFail, which shows the error on top and leaves this dialog open.
 */
package app.deleteaccount2

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.zalbezo.common.R
import com.zalbezo.gp.utils.ScreenUtils
import com.zalbezo.gp.widget.CommonDialog
import com.zalbezo.gp.widget.LoadingView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.deleteaccount.DeleteAccountModule
import ui.callback.DeleteAccountCallback

internal class DeleteAccountAgreementDialog(
    val activity: Activity,
    val userId: String
) : DeleteAccountCallback {

    private val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)
    val loadingView: LoadingView = LoadingView(activity)
    private lateinit var cancelTv: TextView
    private lateinit var confirmTv: TextView
    /**
     * Not private because the confirm listener reads isChecked from it; it is assigned in
     * initDialog.
     */
    lateinit var agreementCb: CheckBox
    val repository: DeleteAccountModule = DeleteAccountModule()

    init {
        // initDialog must run first because it assigns confirmTv and cancelTv; reversing the two
        // calls would throw UninitializedPropertyAccessException in bindListeners.
        initDialog()
        bindListeners()
    }

    private fun bindListeners() {
        // Passing this lets the listener read the checkbox, userId, loading view and repository,
        // and hand this object to the request as its callback.
        confirmTv.setOnClickListener(DeleteAccountConfirmClickListener(confirmTv, this))
        cancelTv.setOnClickListener { dialog.dismiss() }
    }

    private fun initDialog() {
        // 动画设置
        DialogWindowHelper.getWindowAttributes(dialog)
            .windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        // 布局设置
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is chosen once, by orientation at construction; both layouts must contain
        // tv_confirm, tv_cancel and cb_agreement_select, or the !! lookups below throw.
        if (ScreenUtils.isLandscape(activity)) {
            dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_delete_account_agreement_lands)
        } else {
            dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_delete_account_agreement_port)
        }
        // Not cancelable, so the back key does nothing; only the cancel button or a successful
        // deletion closes it.
        dialog.setCancelable(false)

        // 系统 UI 设置
        val lp2 = DialogWindowHelper.getWindowAttributes(dialog)
        // Window-level flags hide the status and navigation bars; the view-level sticky flags set
        // next keep them hidden while the dialog is up.
        lp2.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogWindowAttrsHelper.setWindowAttributes(dialog, lp2)
        DialogSystemUiHelper.setSystemUiFlags(
            dialog,
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )

        // 视图初始化
        confirmTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_confirm)!!
        cancelTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_cancel)!!
        agreementCb = dialog.findViewById(com.zalbezo.eyousdklib.R.id.cb_agreement_select)!!

        // Shown before bindListeners runs, but the listeners are attached in the same init, before
        // any tap can be handled.
        dialog.show()
    }

    private fun showCompleteDialog() {
        // The agreement dialog is closed first, so only the completion message remains on screen.
        dialog.dismiss()

        CommonDialog.Builder(activity)
            .setMessage(activity.getString(com.zalbezo.eyousdklib.R.string.delete_account_complete_text))
            .setMessageColor(Color.BLACK)
            .setPositiveButton(
                activity.getString(com.zalbezo.eyousdklib.R.string.confirm_text)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Failure does not dismiss the agreement dialog, so the user can tap confirm again.
     */
    override fun onDeleteAccountFail(error: String) {
        // 注销错误提示
        showErrorDialog(error)
    }

    override fun onDeleteAccountSuccess() {
        // 注销成功
        showCompleteDialog()
    }

    /**
     * The error text from the callback is shown as the message, unchanged.
     */
    private fun showErrorDialog(error: String) {
        CommonDialog.Builder(activity)
            .setMessage(error)
            .setMessageColor(Color.BLACK)
            .setPositiveButton(
                activity.getString(com.zalbezo.eyousdklib.R.string.confirm_text)
            ) { dialog, _ ->
                // 确认
                dialog.dismiss()
            }
            .create()
            .show()
    }
}

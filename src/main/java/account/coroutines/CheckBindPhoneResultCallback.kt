package account.coroutines

import android.app.Activity
import app.account.bind.BindConfirmDialog
import app.account.bind.ExitDialogCallback
import app.account.bind.FloatAccountDialog
import app.account.bind.PhoneBindDialog
import app.account.bind.UnBindPhoneDialog
import app.account.bind.UpdatePwdByPhoneDialog
import app.events.CheckBindPhoneView
import app.events.DialogCallback
import com.zalbezo.gp.bean.CheckPhoneResultData
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.utils.LogUtil

/**
 * This event will happen in UI Thread.
 */
class CheckBindPhoneResultCallback(
    activity: Activity,
    private val result: CheckPhoneResultData,
    private val view: CheckBindPhoneView,
    private val self: CoreHolder,
    private val state: String
) : () -> Unit {
    override fun invoke() {
        LogUtil.d("checkBindPhone onResult:${result}")
        view.loadingView.dismiss()
        // Both status "1" and code "100" must match for this branch.
        if (result.status == "1" && result.code == "100") {
            LogUtil.d("onUnBind: type:$state")
            val openPhoneBind = DialogCallback {
                view.getDialog().dismiss()
                // The current dialog is closed before the bind dialog opens.
                PhoneBindDialog(
                    view.getContext(),
                    view.serverId,
                    view.roleId,
                    view.sdkUid,
                    ExitDialogCallback(view as FloatAccountDialog)
                )
            }
            if (state == view.bindPhoneState) {
                openPhoneBind.onCallback()
            } else if (state == view.updatePwdState) {
                // For updatePwdState, the unbind dialog opens on top, and the current dialog stays open
                // until its confirm opens the bind dialog, as bindPhoneState does at once.
                UnBindPhoneDialog(view.getContext(), openPhoneBind)
            }
        } else if (result.code == "109") {
            LogUtil.d("onBind:type=$state")
            if (state == view.bindPhoneState) {
                // For bindPhoneState, the confirm dialog opens and the current dialog is not dismissed.
                BindConfirmDialog(view.getContext())
            } else if (state == view.updatePwdState) {
                view.getDialog().dismiss()
                // For updatePwdState, the current dialog is replaced by the password update dialog.
                UpdatePwdByPhoneDialog(
                    view.getContext(),
                    view.serverId,
                    view.roleId,
                    view.sdkUid,
                    ExitDialogCallback(view as FloatAccountDialog)
                )
            }
        } else {
            // Any other result shows the server's info text. If state matches neither updatePwdState nor
            // bindPhoneState, no dialog opens.
            val msg = result.info.toString()
            view.getContext().toastShort(msg)
        }
    }
}

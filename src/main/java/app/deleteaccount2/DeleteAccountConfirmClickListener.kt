/*
 * Handles the confirm tap on the agreement dialog by filtering repeated taps, checking the
 * agreement box and the user id, and only then starting the deletion request. It shares state with
 * DeleteAccountAgreementDialog, reading its checkbox, userId, loading view and repository. The
 * dialog itself is passed on as the callback, so the result returns to that object rather than to
 * this listener.
 */
package app.deleteaccount2

import android.graphics.Color
import android.view.View
import android.widget.Checkable
import app.deleteaccount.deleteAccountRequest
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import com.zalbezo.gp.widget.CommonDialog

internal class DeleteAccountConfirmClickListener(
    private val view: View,
    private val dialog: DeleteAccountAgreementDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Taps within 800 ms of the last recorded one on the same view are ignored: last 1000, now
        // 1500 gives 500, not above 800, so nothing happens; Checkable views skip this filter.
        if (currentTime - view.getLastClickTime() > 800 || view is Checkable) {
            // The time is recorded before the checks, so a rejected tap also starts a new 800 ms
            // window.
            view.setLastClickTime(currentTime)

            // With the box unticked, a prompt is shown and no request is sent.
            if (!dialog.agreementCb.isChecked) {
                CommonDialog.Builder(dialog.activity)
                    .setMessage(dialog.activity.getString(R.string.select_delete_account_agreement_text))
                    .setMessageColor(Color.BLACK)
                    .setPositiveButton(
                        dialog.activity.getString(R.string.confirm_text),
                        DialogDismissListener.INSTANCE
                    )
                    .create()
                    .show()
                return
            }

            if (StringUtils.isNullOrEmpty(dialog.userId)) {
                CommonDialog.Builder(dialog.activity)
                    .setMessage(dialog.activity.getString(R.string.userid_null_text))
                    .setMessageColor(Color.BLACK)
                    .setPositiveButton(
                        dialog.activity.getString(R.string.confirm_text),
                        DialogCancelListener.INSTANCE
                    )
                    .create()
                    .show()
                return
            }

            // 发送注销请求
            dialog.loadingView.show()
            dialog.repository.deleteAccountRequest(dialog.activity, dialog.userId, dialog)
        }
    }
}

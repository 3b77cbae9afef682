/*
 * Turns a bind-phone reply into UI feedback: the loading view always closes, then status "1"
 * counts as success and anything else as failure.
 */
package account.coroutines

import app.events.BindPhoneView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.BindPhoneCodeResultData
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.utils.LogUtil

class BindPhoneResultCallback(
    private val result: BindPhoneCodeResultData,
    private val view: BindPhoneView
) : () -> Unit {
    override fun invoke() {
        LogUtil.d("bindPhone onResult:${result}")
        view.loadingView.dismiss()
        when (result.status) {
            "1" -> {
                view.getContext().toastShort(R.string.bind_success_text)
                view.onBindSuccess()
                view.getDialog().dismiss()
            }

            else -> {
                // On failure the dialog stays open, and the toast appends the server's info text
                // to the fail message.
                val msg = result.info.toString()
                view.getContext().toastShort(
                    view.getContext().getString(R.string.bind_fail_text) + msg
                )
            }
        }
    }
}

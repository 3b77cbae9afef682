/*
 * Holds a finished tourist-bind result and applies it to the bind dialog when invoked as a
 * no-argument function. It logs the result and dismisses the loading view. On status "1" it closes
 * the dialog and saves the account state and credentials; otherwise it shows the failure text with
 * the server info. The view must be an AccountBindDialog, or the casts throw.
 */
package account.coroutines

import android.app.Activity
import app.account.bind.AccountBindDialog
import app.events.TouristBindView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.TouristBindResultData
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

/**
 * The username and password are captured at construction so they can be saved once the result is
 * applied.
 */
class TouristBindResultCallback(val activity: Activity, val result: TouristBindResultData, val view: TouristBindView, val manager: CoreHolder, val username: String, val password: String) : Function0<Unit> {
    override fun invoke() {
        LogUtil.d("touristBind onResult:${result}")
        (view as AccountBindDialog).loadingView.dismiss()

        if (result.status == "1") {
            val dialog = view as AccountBindDialog
            dialog.activity.toastShort(R.string.tourist_bind_success_text)
            dialog.dialog.dismiss()
            // On success, istour becomes "0" and oneTour becomes true, and the password is stored
            // AES-encrypted.
            SpUtils.putSpValue(activity, "istour", "0")
            SpUtils.putSpValue(activity, "oneTour", true)
            SpUtils.putSpValue(activity, "username", username)
            SpUtils.putSpValue(activity, "password", AESEncode().encrypt(password))
        } else {
            val info = result.info.toString()
            val dialog = view as AccountBindDialog
            dialog.activity.toastShort(dialog.activity.getString(R.string.tourist_bind_fail_text) + info)
        }
    }
}

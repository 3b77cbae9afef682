/*
 * Get-code handler for PhoneBindDialog. After the 800 ms debounce it requires a picked country,
 * then a typed phone, toasting the first one missing. Only then does it show loading and launch
 * phoneCodeRequest with the dialog's presenter, activity and sdkUid, the phone and the country
 * code; failures go to phoneCodeErrorHandler with the dialog.
 */
package app.account.bind

import account.coroutines.phoneCodeErrorHandler
import account.coroutines.phoneCodeRequest
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * GetPhoneCodeClickListener for the phone-bind dialog: asks for an SMS code for the chosen country
 * and the typed phone; the dialog gets the token.
 */
class PhoneCodeClickListener(private val view: TextView, private val owner: PhoneBindDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // The stamp is stored before the checks, so a tap that only toasts still blocks the next
        // 800 ms.
        if (nowTime - getLastClickTime(view) > 800L || view is Checkable) {
            setLastClickTime(view, nowTime)
            if (StringUtils.isNullOrEmpty(owner.countryCode) || StringUtils.isNullOrEmpty(owner.countryName)) {
                owner.activity.toastShort(R.string.country_select_text)
                return
            }
            val phone = owner.phoneEt.text.toString()
            // Unlike the submit listener, the code field is not checked here.
            if (StringUtils.isNullOrEmpty(phone)) {
                owner.activity.toastShort(R.string.phone_edit_input_text)
                return
            }
            owner.showLoading()
            launchCoroutine(
                owner.activity,
                { phoneCodeRequest(owner.presenter, owner.activity, owner.sdkUid, phone, owner.countryCode, owner) },
                { phoneCodeErrorHandler(owner, it) },
                true
            )
        }
    }
}

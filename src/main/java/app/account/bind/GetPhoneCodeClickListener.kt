/*
 * Click handler that debounces, then checks that a country was chosen and a phone number typed,
 * showing a toast and stopping at the first gap. It then shows the owner's loading state and
 * launches phoneCodeRequest in a coroutine, passing failures to phoneCodeErrorHandler.
 */
package app.account.bind

import account.coroutines.CoreHolder
import account.coroutines.phoneCodeErrorHandler
import account.coroutines.phoneCodeRequest
import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class GetPhoneCodeClickListener(
    private val view: View,
    private val owner: UpdatePwdByPhoneDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignores repeated clicks within 800 ms
        if (nowTime - getLastClickTime(view) > 800L || view is Checkable) {
            // The timestamp is stored before validation, so even a click rejected with a toast
            // blocks another for 800 ms.
            setLastClickTime(view, nowTime)
            if (StringUtils.isNullOrEmpty(owner.country_code)
                || StringUtils.isNullOrEmpty(owner.country_name)
            ) {
                owner.activity.toastShort(R.string.country_select_text)
                return
            }

            val phone = owner.et_phone.text.toString()
            if (StringUtils.isNullOrEmpty(phone)) {
                owner.activity.toastShort(R.string.phone_edit_input_text)
                return
            }
            // Owner fields are copied into locals before launch, so the request uses the values
            // current at click time.
            val smsRequester: CoreHolder = owner.smsRequester
            val parentActivity: Activity = owner.activity
            val uid = owner.uid
            val countryCode: String = owner.country_code
            owner.showLoading()
            launchCoroutine(
                parentActivity,
                { phoneCodeRequest(
                    smsRequester,
                    parentActivity,
                    uid,
                    phone,
                    countryCode,
                    owner
                ) },
                { phoneCodeErrorHandler(owner, it) },
                true
            )
        }
    }
}

/*
 * Submit handler for PhoneBindDialog. It drops rapid taps, requires a picked country plus a typed
 * phone and code, then shows the loading view and launches bindPhoneCoroutine on the dialog's
 * presenter with the dialog's server, role and sdkUid, the typed values and the stored
 * phone_code_token; failures go to bindPhoneErrorCoroutine.
 */
package app.account.bind

import account.coroutines.bindPhoneCoroutine
import account.coroutines.bindPhoneErrorCoroutine
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

/**
 * Binds the typed phone with the SMS code; the token is the one the code request stored.
 */
class BindPhoneClickListener(private val view: TextView, private val owner: PhoneBindDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Taps within 800 ms of the last accepted one are dropped unless the view is Checkable;
        // the stamp is set before validation, so a tap that only shows a toast also starts the
        // window.
        if (nowTime - getLastClickTime(view) > 800L || view is Checkable) {
            setLastClickTime(view, nowTime)
            if (StringUtils.isNullOrEmpty(owner.countryCode) || StringUtils.isNullOrEmpty(owner.countryName)) {
                owner.activity.toastShort(R.string.country_select_text)
                return
            }
            val phone = owner.phoneEt.text.toString()
            val code = owner.codeEt.text.toString()
            if (StringUtils.isNullOrEmpty(phone) || StringUtils.isNullOrEmpty(code)) {
                owner.activity.toastShort(R.string.content_can_not_be_empty)
                return
            }
            // Empty string when the key is missing; it is sent unchanged.
            val token = SpUtils.getSpValue(owner.activity, "phone_code_token", "")
            val presenter = owner.presenter
            owner.showLoading()
            launchCoroutine(
                owner.activity,
                {
                    presenter.bindPhoneCoroutine(
                        presenter, owner.activity, owner.serverId, owner.roleId, owner.sdkUid,
                        phone, owner.countryCode, token, code, owner
                    )
                },
                { presenter.bindPhoneErrorCoroutine(it, owner) },
                true
            )
        }
    }
}

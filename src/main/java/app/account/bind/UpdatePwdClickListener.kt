/*
 * Click handler for changing the password by phone. After the debounce, it requires a chosen
 * country, five non-empty fields and matching new passwords, showing a toast and returning at the
 * first failed check. It then reads a stored token from shared preferences, shows the owner's
 * loading view and launches updatePwdByPhoneCoroutine on the owner's sms requester, sending errors
 * to dismissUpdatePwdOnErrorCoroutine.
 */
package app.account.bind

import account.coroutines.CoreHolder
import account.coroutines.dismissUpdatePwdOnErrorCoroutine
import account.coroutines.updatePwdByPhoneCoroutine
import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class UpdatePwdClickListener(
    private val view: View,
    private val owner: UpdatePwdByPhoneDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignores repeated clicks within 800 ms
        if (nowTime - getLastClickTime(view) > 800L || view is Checkable) {
            setLastClickTime(view, nowTime)
            if (StringUtils.isNullOrEmpty(owner.country_code)
                || StringUtils.isNullOrEmpty(owner.country_name)
            ) {
                owner.activity.toastShort(R.string.country_select_text)
                return
            }

            val phone = owner.et_phone.text.toString()
            val code = owner.et_code.text.toString()
            val oldPwd = owner.et_old_pwd.text.toString()
            val newPwd = owner.et_new_pwd.text.toString()
            val newPwdAgain = owner.et_new_pwd_again.text.toString()
            // One toast covers all five fields, so the user is not told which one is empty.
            if (StringUtils.isNullOrEmpty(phone)
                || StringUtils.isNullOrEmpty(code)
                || StringUtils.isNullOrEmpty(oldPwd)
                || StringUtils.isNullOrEmpty(newPwd)
                || StringUtils.isNullOrEmpty(newPwdAgain)
            ) {
                owner.activity.toastShort(R.string.content_can_not_be_empty)
                return
            }

            // This is an exact string comparison with no trimming, so "abc" and "abc " count as
            // different.
            if (newPwd != newPwdAgain) {
                owner.activity.toastShort(R.string.two_password_does_not_match)
                return
            }

            // Read at click time, not when the dialog opens, so it holds whatever was last stored
            // under phone_code_token.
            val requestToken = SpUtils.getSpValue(owner.activity, "phone_code_token", "")
            val smsRequester: CoreHolder = owner.smsRequester
            val parentActivity: Activity = owner.activity
            val countryCode: String = owner.country_code
            val uid: String = owner.uid
            owner.loadingView.show()
            launchCoroutine(
                parentActivity,
                { smsRequester.updatePwdByPhoneCoroutine(
                    parentActivity,
                    countryCode, uid,
                    phone, oldPwd,
                    newPwd,
                    requestToken,
                    code, owner
                ) },
                { dismissUpdatePwdOnErrorCoroutine(owner, it) }, true
            )
        }
    }
}

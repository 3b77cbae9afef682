/*
 * On a debounced tap, reads the username, password and email from the register dialog. If the
 * privacy box is ticked, it passes them to the dialog's RegisterManager with the dialog as the
 * Callback.
 */
package dialog

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import com.zalbezo.eyousdklib.R

/**
 * <p>文件描述：提交注册监听器<p>
 */
class RegisterSubmitListener(view: TextView,
                             val registerDialog: RegisterDialog) : View.OnClickListener {
    val view: View = view

    override fun onClick(v: View) {
        val timestamp = System.currentTimeMillis()
        // Same 800 ms debounce as QuickRegisterListener, keyed on the stored view.
        if (timestamp - (view.getLastClickTime()) > 800 || view is Checkable) {
            view.setLastClickTime(timestamp)
            val username = registerDialog.usernameEt.text.toString()
            val password = registerDialog.pwdEt.text.toString()
            val email = registerDialog.emailEt.text.toString()
            // An unticked box stops here with a toast; username and password go to register
            // exactly as typed, with no checks.
            if (!registerDialog.privacySelectCb.isChecked) {
                registerDialog.activity.toastShort(R.string.privacy_unselect)
            } else {
                // When the helper reports the email as empty, a literal empty string is sent
                // instead of the field text.
                if (StringUtils.isNullOrEmpty(email)) {
                    //邮箱为空时传空字符串
                    registerDialog.requester.register(registerDialog.activity, username, password, "", registerDialog)
                } else {
                    registerDialog.requester.register(registerDialog.activity, username, password, email, registerDialog)
                }
            }
        }
    }

}

/*
 * Switches the login dialog's password field between plain and masked text on a tap of the image.
 * The dialog's pwdVisible flag picks the transformation and icon, then is flipped, so successive
 * accepted taps alternate.
 */
package app.login2

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class PasswordToggleListener(private val view: ImageView, private val screen: LoginDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(view)
        // Taps within 800 ms of the time last recorded for this image are ignored unless the view
        // is Checkable; for example, a tap 500 ms after the previous accepted one does nothing.
        if (currentClickTime - lastClickTime > 800L || view is Checkable) {
            setLastClickTime(view, currentClickTime)

            val passwordToggleEditText = screen.pwdEdit
            val imageView = screen.pwdDisplayIv

            val showDrawable = R.drawable.ic_show_pwd
            val hideDrawable = R.drawable.ic_hide_pwd
            // When pwdVisible is true, this tap reveals the password; when false, it masks it.
            if (screen.pwdVisible) {
                passwordToggleEditText.transformationMethod = HideReturnsTransformationMethod.getInstance() // 显示密码

                imageView.setImageResource(showDrawable)
            } else {
                passwordToggleEditText.transformationMethod = PasswordTransformationMethod.getInstance() // 隐藏密码

                imageView.setImageResource(hideDrawable)
            }

            // keep the cursor at the end of the trimmed password
            val trimmedPassword = passwordToggleEditText.text?.toString()?.trim { it <= ' ' }
            if (trimmedPassword != null) {
                // The trimmed length never exceeds the text length, so the index stays valid: "abc
                // " has length 5 but the cursor goes to 3.
                passwordToggleEditText.setSelection(trimmedPassword.length)
            }

            screen.pwdVisible = !screen.pwdVisible
        }
    }
}

/*
 * Switches the login dialog's password field between plain and masked text on each accepted tap,
 * sets the eye icon to match and moves the cursor. The value of loginPage.pwdVisible read at the
 * tap chooses the mode to apply, and the flag is then inverted, so the next tap applies the other
 * mode. Taps within 800 ms of the last recorded click are ignored unless the view is Checkable.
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

/**
 * 密码显示/隐藏切换点击事件处理类
 * 
 * 该类负责处理密码显示/隐藏切换功能，当用户点击密码显示图标时，
 * 可以在显示明文和隐藏密码之间切换
 *
 * @param view ImageView视图实例，用于防抖处理
 * @param loginPage 登录页面实例，用于获取和控制密码输入框
 */
class PasswordToggleClickListener(private val view: ImageView,
                                   private val loginPage: DefaultLoginDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - view.getLastClickTime() > 800L || view is Checkable) {
            view.setLastClickTime(now)

            val pwdEt = loginPage.pwdEt
            val pwdDisplayIv = loginPage.pwdDisplayIv

            // 定义两种状态的图标：显示状态和隐藏状态
            val showPwdIcon = R.drawable.ic_show_pwd
            val hidePwdIcon = R.drawable.ic_hide_pwd

            // 根据状态标志切换显示方式
            if (loginPage.pwdVisible) {
                // 切换为明文显示
                pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                pwdDisplayIv.setImageResource(showPwdIcon) // 显示明文状态图标
            } else {
                // 切换为密文显示
                pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
                pwdDisplayIv.setImageResource(hidePwdIcon) // 显示密文状态图标
            }
            
            // 光标处理：按去除首尾空白字符后的文本长度重新设置光标
            val textContent = pwdEt.text?.toString()?.trim { it <= ' ' };
            // The cursor goes to the length of the trimmed text. For "ab " (length 3) it lands at
            // 2, before the trailing space. If the field returns no text, the cursor is not moved.
            textContent?.let {
                // 将光标设置到文本末尾
                pwdEt.setSelection(it.length)
            }
            
            // 切换状态标志
            loginPage.pwdVisible = !loginPage.pwdVisible
        }
    }
}

/*
 * Fills the register dialog's username and password fields with random digits when the
 * quick-register view is tapped, then logs the tap with two trackers. It then opens a confirmation
 * dialog whose positive button goes to ScreenshotSaveListener. Taps are debounced by a last-click
 * time stored on the view, and each accepted tap overwrites what the fields held.
 */
package dialog

import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.tracking.AdjustTracker
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.DialogHelper
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime
import com.zalbezo.gp.widget.CommonDialog
import java.security.SecureRandom

/**
 * <p>文件描述：快速注册监听器<p>
 */
class QuickRegisterListener(view: TextView,
                            val registerDialog: RegisterDialog) : View.OnClickListener {
    /**
     * Kept as the debounce key; the v passed to onClick is not used.
     */
    val view: View = view

    override fun onClick(v: View) {
        val timestamp = System.currentTimeMillis()
        // A tap within 800 ms of the last accepted one is dropped unless the view is Checkable.
        // For example, with the last tap at 1000, a tap at 1700 gives 700 and is ignored, while
        // one at 1900 gives 900 and passes.
        if (timestamp - (view.getLastClickTime()) > 800 || view is Checkable) {
            // Stamped only for accepted taps, so the window is measured from the last tap that
            // went through.
            view.setLastClickTime(timestamp)
            // The username is two five-digit parts joined together. Each part is (random in
            // [1,10)) × 10000 truncated, so 10000..99999; e.g. 3.47 gives 34700, giving 10 digits
            // in all. The password is the same with 100000, so 100000..999999.
            //对快速注册的点击埋点
            LaunchMonitor.getInstance(registerDialog.activity).track("fastClick")
            //adjust对快速注册的点击埋点
            AdjustTracker.getInstance(registerDialog.activity).trackEvent("fastClick",
                registerDialog.activity.getString(R.string.adjust_fastclick))
            //随机生成用户名（10位数）
            registerDialog.usernameEt.setText("" + (Math.random() * 9 + 1).times(10000).toInt() +
                    (Math.random() * 9 + 1).times(10000).toInt())
            //随机生成密码（6位数）
            registerDialog.pwdEt.setText(((SecureRandom().nextDouble() * 9 + 1).times(100000)).toInt().toString())
            // Built only after both fields are filled; the positive button hands this
            // RegisterDialog to ScreenshotSaveListener.
            DialogHelper.setColoredMessage(registerDialog.activity, R.string.quick_registration_comment_text,
                    "mActivity.getString(R.st\u2026egistration_comment_text)",
                    CommonDialog.Builder(registerDialog.activity)
                        .setTitle(registerDialog.activity.getString(R.string.quick_registration_title_text)),
                    Color.BLACK)
                .setNegativeButton(registerDialog.activity.getString(R.string.permission_cancel_text), DismissClickListener.INSTANCE)
                .setPositiveButton(registerDialog.activity.getString(R.string.quick_registration_screenshot_text), ScreenshotSaveListener(registerDialog))
                .create().show()
        }
    }
}

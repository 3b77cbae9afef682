/*
 * Builds and shows a non-cancelable, full-screen forgot-password dialog as soon as it is
 * constructed. It exposes its input fields, model holder and loading view to the click listener.
 * The back button and the back key both dismiss the dialog and call listener.onClose. The submit
 * text view gets a ForgetPwdClickListener that reads this dialog's fields, and errors are reported
 * as short toasts.
 */
package app.forgetpwd2

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.forgetpwd.ForgetPwdModelHolder
import app.forgetpwd.base.ForgetPwdResultListener
import app.forgetpwd.base.ForgetPwdView
import com.zalbezo.common.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.widget.LoadingView

/**
 * 忘记密码弹窗
 */
class ForgetPwdDialog constructor(
    val activity: Activity,
    private val listener: ForgetPwdResultListener
) : ForgetPwdView {

    private val dialog = Dialog(activity, R.style.CommonDialogStyle)
    private lateinit var backIv: ImageView
    lateinit var emailEt: EditText
    lateinit var usernameEt: EditText
    private lateinit var forgetPwdTv: TextView
    val holder = ForgetPwdModelHolder()
    val loadingView = LoadingView(activity)

    /**
     * initDialog must run first because it assigns the lateinit views that the listener setup
     * reads; reading backIv before that would throw UninitializedPropertyAccessException.
     */
    init {
        initDialog()
        setupKeyListener()
        setupClickListeners()
    }

    /**
     * 设置返回键监听器
     */
    private fun setupKeyListener() {
        // Back presses close the dialog here, through dismiss plus listener.onClose, because
        // setCancelable(false) stops the dialog from cancelling itself; repeats from a held key
        // are skipped.
        dialog.setOnKeyListener { dlg, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                dialog.dismiss()
                listener.onClose()
            }
            // Returning false leaves the event unconsumed, so the dialog's own key handling still
            // runs afterwards.
            false
        }
    }

    /**
     * 设置点击事件监听器
     */
    private fun setupClickListeners() {
        backIv.setOnClickListener {
            dialog.dismiss()
            listener.onClose()
        }
        forgetPwdTv.setOnClickListener(ForgetPwdClickListener(forgetPwdTv, this))
    }

    /**
     * 初始化Dialog
     */
    private fun initDialog() {
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_forget_pwd)
        dialog.setCancelable(false)
        val params = dialog.window?.attributes
        params?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        dialog.window?.attributes = params
        // These flags lay the content out behind the system bars and hide the status and
        // navigation bars; IMMERSIVE_STICKY lets a swipe show them briefly before they hide again.
        dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        backIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_back)
        usernameEt = dialog.findViewById(com.zalbezo.eyousdklib.R.id.et_username)
        emailEt = dialog.findViewById(com.zalbezo.eyousdklib.R.id.et_email)
        forgetPwdTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_forget_pwd)
        dialog.show()
    }

    override fun showError(error: String) {
        activity.toastShort(error)
    }

}

/*
 * Builds and shows a full-screen, non-cancelable registration dialog, wires its views to click
 * listeners and reports the outcome to an AuthListener. Construction does all of this: the
 * property initializers create the Dialog, and init inflates the layout, finds the views and shows
 * the dialog before the listeners are attached. Submitting goes through RegisterManager with this
 * object as the Callback, so onRegistered, onError and onFinish come back here. The back key, the
 * back arrow and a successful registration close the dialog.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.register.RegisterManager
import app.tracking.AdjustTracker
import callbacks.AuthListener
import callbacks.Callback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.widget.LoadingView

/**
 * The package's listeners read and write these public view fields, activity and requester
 * directly, so they must stay reachable from outside.
 */
class RegisterDialog(val activity: Activity, onGetRegisterResultListener: AuthListener) : Callback {

    lateinit var backIv: ImageView
    lateinit var usernameEt: EditText
    lateinit var pwdEt: EditText
    lateinit var emailEt: EditText
    lateinit var pwdDisplayIv: ImageView
    lateinit var quickRegisterTv: TextView
    lateinit var registerTv: TextView
    /**
     * Starts false; togglePasswordVisibility reads it to pick the transformation for the current
     * tap and then flips it.
     */
    var pwdVisible = false
    lateinit var registerLayout: LinearLayout
    lateinit var serviceAgreementTv: TextView
    lateinit var privacyAgreementTv: TextView
    lateinit var privacySelectCb: CheckBox


    val dialog = Dialog(activity, com.zalbezo.common.R.style.CommonDialogStyle)
    val loadingView = LoadingView(activity)

    val requester = RegisterManager()

    val resultListener = onGetRegisterResultListener

    /**
     * Order matters: initViews assigns every lateinit view that bindClickListeners reads, so
     * swapping them throws UninitializedPropertyAccessException. dialog, loadingView, requester
     * and resultListener are ready here because they are declared above this block.
     */
    init {
        initViews()
        setupKeyListener()
        bindClickListeners()
    }

    private fun handleBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // Acts on a back-key event with a repeat count of zero by closing the dialog and reporting
        // a cancel. Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            dialog.dismiss()
            resultListener.onCancel()
            return false
        }
        return false
    }

    private fun setupKeyListener() {
        dialog.setOnKeyListener { di, keyCode, event ->
            handleBackKey(di, keyCode, event)
        }
    }

    private fun bindClickListeners() {
        backIv.setOnClickListener { view ->
            onBackClicked(view)
        }

        // These listeners get this dialog so they can fill or read its fields and call requester
        // with it as the Callback.
        quickRegisterTv.setOnClickListener(QuickRegisterListener(quickRegisterTv, this))
        pwdDisplayIv.setOnClickListener { view ->
            togglePasswordVisibility(view)
        }
        serviceAgreementTv.setOnClickListener(ServiceClickListener(serviceAgreementTv, this))
        privacyAgreementTv.setOnClickListener(PrivacyClickListener(privacyAgreementTv, this))
        registerTv.setOnClickListener(RegisterSubmitListener(registerTv, this))
    }

    private fun initViews() {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = com.zalbezo.common.R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_register)
        // With cancelable false, back does not close the dialog by itself; the listener from
        // setupKeyListener closes it and also calls onCancel.
        dialog.setCancelable(false)
        val windowAttributes = DialogWindowHelper.getWindowAttributes(dialog)
        // Written into the attribute object and pushed back through setWindowAttributes. The flag
        // set below adds layout flags and IMMERSIVE_STICKY, so bars revealed by a swipe hide
        // again.
        windowAttributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)//隐藏虚拟按键
        DialogWindowAttrsHelper.setWindowAttributes(dialog, windowAttributes)
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        backIv = dialog.findViewById(R.id.iv_back)
        usernameEt = dialog.findViewById(R.id.et_username)
        pwdEt = dialog.findViewById(R.id.et_pwd)
        pwdDisplayIv = dialog.findViewById(R.id.iv_pwd_display)
        quickRegisterTv = dialog.findViewById(R.id.tv_quick_register)
        registerTv = dialog.findViewById(R.id.tv_register)
        registerLayout = dialog.findViewById(R.id.layout_register)
        emailEt = dialog.findViewById(R.id.et_email)
        serviceAgreementTv = dialog.findViewById(R.id.tv_service_agreement)
        privacyAgreementTv = dialog.findViewById(R.id.tv_privacy_agreement)
        privacySelectCb = dialog.findViewById(R.id.cb_privacy_select)
        // Shown inside the constructor, before any click listener is bound.
        dialog.show()
    }

    /**
     * Same close-and-cancel path as the back key.
     */
    private fun onBackClicked(view: View) {
        dialog.dismiss()
        resultListener.onCancel()
    }

    private fun togglePasswordVisibility(view: View) {
        val showPwdIcon = R.drawable.ic_show_pwd
        val hidePwdIcon = R.drawable.ic_hide_pwd
        if (pwdVisible) {
            pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            pwdDisplayIv.setImageResource(showPwdIcon)
        } else {
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdDisplayIv.setImageResource(hidePwdIcon)
        }
        // Places the cursor at the trimmed text's length, so with trailing spaces it lands before
        // them: "ab  " gives position 2.
        val string = pwdEt.text?.toString()?.trim { it <= ' ' }
        if (string != null) {
            pwdEt.setSelection(string.length)
        }
        pwdVisible = !pwdVisible
    }

    /**
     * Hides only loadingView when a request ends; the dialog is left as it is.
     */
    override fun onFinish() {
        loadingView.dismiss()
    }

    /**
     * Logs the registration and login-completed events, notifies the AuthListener, shows a toast
     * and closes the dialog. onCancel is not called on this path.
     */
    override fun onRegistered(userId: String) {
        LaunchMonitor.getInstance(activity).registrationTrack(
            userId, "ExampleStudio"
        )
        AdjustTracker.getInstance(activity).trackEvent("Registration",
                activity.getString(R.string.adjust_registration))
        AdjustTracker.getInstance(activity).trackEvent("sdk_login_completed",
                activity.getString(R.string.adjust_sdk_login_completed))
        resultListener.onRegisterSuccess(userId)
        activity.toastShort(activity.getString(R.string.register_success_text))
        dialog.dismiss()
    }

    /**
     * Only shows the message; the dialog stays open so the user can edit and resubmit.
     */
    override fun onError(error: String) {
        activity.toastShort(error)
    }
}

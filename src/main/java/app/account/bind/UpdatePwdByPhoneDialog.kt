/*
 * Shows a full-screen dialog for changing a password with phone verification, and reports back
 * through EventCallback and UpdatePwdByPhoneView. Construction first builds and shows the window
 * and binds every view in initViews, then installs the back-key handler and the click handlers.
 * The country row, the get-code button and the confirm button hand this dialog to separate
 * listener classes. The close button, the cancel button and the back key each dismiss the dialog
 * and call mCallBack.onDismiss. The callback results are handled here: onSuccess saves the token
 * to shared preferences, onError toasts the message, and onCancel hides the loading view.
 */
package app.account.bind

import android.app.Activity
import android.app.Dialog
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.events.DialogCallback
import app.events.EventCallback
import app.events.UpdatePwdByPhoneView
import account.coroutines.CoreHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.widget.LoadingView

class UpdatePwdByPhoneDialog(
    activity: Activity, serverId: String,
    roleId: String,
    sdkUid: String,
    onDialogShowListener: ExitDialogCallback
) : EventCallback, UpdatePwdByPhoneView {
    @JvmField val activity: Activity = activity
    @JvmField val dialog: Dialog = Dialog(this.activity, com.zalbezo.common.R.style.CommonDialogStyle)
    val uid: String = sdkUid
    val loadingView: LoadingView = LoadingView(activity)
    val smsRequester = CoreHolder()
    var country_code = ""
    var country_name = ""
    /**
     * The ExitDialogCallback argument is kept as a DialogCallback, and only its onDismiss is
     * called in this class.
     */
    val mCallBack: DialogCallback = onDialogShowListener
    lateinit var close_icon: ImageView
    lateinit var et_old_pwd: EditText
    lateinit var et_new_pwd: EditText
    lateinit var et_new_pwd_again: EditText
    lateinit var tv_cancel: TextView
    lateinit var tv_confirm: TextView

    lateinit var et_code: EditText
    lateinit var iv_code_clear: ImageView
    lateinit var et_phone: EditText
    lateinit var ic_phone_clear: ImageView
    lateinit var tv_get_code: TextView
    lateinit var iv_old_pwd_clear: ImageView
    lateinit var iv_old_pwd_show: ImageView
    lateinit var iv_new_pwd_clear: ImageView
    lateinit var iv_new_pwd_show: ImageView
    lateinit var iv_new_pwd_again_clear: ImageView
    lateinit var iv_new_pwd_again_show: ImageView
    lateinit var tvPlus: TextView
    lateinit var tvCountryCode: TextView
    lateinit var tvCountryName: TextView
    lateinit var rlCountrySelect: RelativeLayout
    /**
     * All three eye buttons share this one flag, so each press flips it whichever field is
     * touched. Starting from false, a first press on any eye applies the mask. The next press,
     * even on a different eye, shows that field's text.
     */
    var pwdShow: Boolean = false

    /**
     * Kotlin runs property initializers and init blocks in source order, so dialog, loadingView
     * and the other fields above are already set here. initViews must run before addClick, because
     * addClick reads lateinit views that initViews assigns. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    init {
        initViews()
        setKeyEvent()
        addClick()
    }

    /**
     * 设置 返回按钮监听
     */
    fun setKeyEvent() {
        // The dialog is not cancelable, so by default the back key would not close it; this
        // listener dismisses it and notifies mCallBack itself. The repeatCount check skips the
        // auto-repeat events sent while the key is held. Returning false leaves the event
        // unconsumed.
        dialog.setOnKeyListener({ dialogInterface, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                if (keyEvent != null && keyEvent.repeatCount == 0) {
                    dialog.dismiss()
                    mCallBack.onDismiss()
                }
            }
            false
        })
    }

    /**
     * The clear buttons empty their own field. The three eye buttons all go through toggleShowPwd
     * with the same pair of icons.
     */
    fun addClick() {
        //The button to close the dialog window was clicked
        close_icon.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            mCallBack.onDismiss()
        })
        //The cancel button was clicked to close the dialog
        tv_cancel.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            mCallBack.onDismiss()
        })

        ic_phone_clear.setOnClickListener(View.OnClickListener {
            et_phone.setText("")
        })

        iv_code_clear.setOnClickListener { et_code.setText("") }

        //Clear the old password
        iv_old_pwd_clear.setOnClickListener(View.OnClickListener {
            et_old_pwd.setText("")
        })

        //Clear the new password
        iv_new_pwd_clear.setOnClickListener(View.OnClickListener {
            et_new_pwd.setText("")
        })

        iv_new_pwd_again_clear.setOnClickListener(View.OnClickListener {
            et_new_pwd_again.setText("")
        })

        //Click the "Show old Password" button
        iv_old_pwd_show.setOnClickListener(View.OnClickListener {
            toggleShowPwd(
                et_old_pwd,
                iv_old_pwd_show,
                R.drawable.ic_show_pwd,
                R.drawable.ic_hide_pwd
            )
        })

        //Click the "Show New Password" button
        iv_new_pwd_show.setOnClickListener(View.OnClickListener {
            toggleShowPwd(
                et_new_pwd,
                iv_new_pwd_show,
                R.drawable.ic_show_pwd,
                R.drawable.ic_hide_pwd
            )
        })


        iv_new_pwd_again_show.setOnClickListener(View.OnClickListener {
            toggleShowPwd(
                et_new_pwd_again,
                iv_new_pwd_again_show,
                R.drawable.ic_show_pwd,
                R.drawable.ic_hide_pwd
            )
        })

        // These three listeners receive the clicked view and this dialog as host, so they can read
        // the dialog's public fields and call showLoading.
        rlCountrySelect.setOnClickListener(UpdatePwdCountryClickListener(rlCountrySelect, this))

        tv_get_code.setOnClickListener(GetPhoneCodeClickListener(tv_get_code, this))

        tv_confirm.setOnClickListener(UpdatePwdClickListener(tv_confirm, this))
    }

    /**
     * Set the style of the dialog box
     */
    fun initViews() {
        val window = dialog.window
        val params = window!!.attributes
        params.windowAnimations = com.zalbezo.common.R.style.DialogAnimation  // Add window pop-up animation
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_float_update_pwd_byphone)
        // With cancel disabled, outside taps and the back key no longer dismiss the dialog, which
        // is why setKeyEvent handles back.
        dialog.setCancelable(false)
        val params2 = dialog.window!!.attributes
        //Full screen immersive mode
        params2.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        dialog.window!!.attributes = params2
        // The LAYOUT_ flags lay content out as if the bars were already hidden, so it does not
        // shift when they appear. IMMERSIVE_STICKY lets a swipe reveal the bars briefly before
        // they hide again.
        dialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide navigation bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        close_icon = dialog.findViewById(R.id.iv_close)
        et_old_pwd = dialog.findViewById(R.id.et_old_pwd)
        iv_old_pwd_clear = dialog.findViewById(R.id.iv_old_pwd_clear)
        iv_old_pwd_show = dialog.findViewById(R.id.iv_old_pwd_display)
        et_new_pwd = dialog.findViewById(R.id.et_new_pwd)
        iv_new_pwd_clear = dialog.findViewById(R.id.iv_new_pwd_clear)
        iv_new_pwd_show = dialog.findViewById(R.id.iv_new_pwd_display)
        tv_cancel = dialog.findViewById(R.id.tv_cancel)
        tv_confirm = dialog.findViewById(R.id.tv_confirm)

        et_code = dialog.findViewById(R.id.et_code)
        iv_code_clear = dialog.findViewById(R.id.iv_code_clear)
        et_phone = dialog.findViewById(R.id.et_phone)
        ic_phone_clear = dialog.findViewById(R.id.ic_phone_clear)
        tv_get_code = dialog.findViewById(R.id.tv_get_code)
        et_new_pwd_again = dialog.findViewById(R.id.et_new_pwd_again)
        iv_new_pwd_again_clear = dialog.findViewById(R.id.iv_new_pwd_again_clear)
        iv_new_pwd_again_show = dialog.findViewById(R.id.iv_new_pwd_again_display)
        tvPlus = dialog.findViewById(R.id.tv_plus)
        tvCountryCode = dialog.findViewById(R.id.tv_country_code)
        tvCountryName = dialog.findViewById(R.id.tv_country_name)
        rlCountrySelect = dialog.findViewById(R.id.country_select_rl)
        // Both values come from shared preferences with an empty default, so when nothing is saved
        // the prompt branch below is taken.
        country_code = SpUtils.getSpValue(activity, "country_code", "")
        country_name = SpUtils.getSpValue(activity, "country_name", "")
        // Either value missing is enough: with a code saved but no name, the row shows the select
        // prompt and hides both labels.
        if (StringUtils.isNullOrEmpty(country_code) || StringUtils.isNullOrEmpty(country_name)) {
            tvPlus.text = activity.getString(R.string.country_select_text)
            tvCountryCode.gone()
            tvCountryName.gone()
        } else {

            // The row then reads as "+", then the code, then the country name.
            tvPlus.text = "+"
            tvCountryCode.visible()
            tvCountryName.visible()
            tvCountryCode.text = country_code
            tvCountryName.text = country_name
        }
        // show is called inside initViews, so the dialog is already on screen before init attaches
        // the key and click listeners.
        dialog.show()
    }

    /**
     * Change the display or hiding state of the password
     */
    fun toggleShowPwd(
        editText: EditText,
        eyeImageView: ImageView,
        visible: Int,
        notVisible: Int
    ) {
        // When pwdShow is true, HideReturnsTransformationMethod shows the text plainly with the
        // visible icon. Otherwise PasswordTransformationMethod masks it with the notVisible icon.
        if (pwdShow) {
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            eyeImageView.setImageResource(visible)
        } else {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            eyeImageView.setImageResource(notVisible)
        }
        // The cursor moves to the length of the text after trimming characters up to and including
        // space. For "ab  " that gives 2, before the trailing spaces, and an empty field gives 0.
        val text = editText.text?.toString()?.trim({ it <= ' ' })
        if (text != null)
            editText.setSelection(text.length)
        this.pwdShow = !pwdShow
    }

    /**
     * Hides the same LoadingView that showLoading displays.
     */
    override fun onCancel() {
        loadingView.dismiss()
    }

    /**
     * Toasts the code_attention_get_text message and saves the received token in shared
     * preferences under "phone_code_token".
     */
    override fun onSuccess(token: String) {
        toastShort(activity, R.string.code_attention_get_text)
        SpUtils.putSpValue(activity, "phone_code_token", token)
    }

    /**
     * The error text is shown unchanged in a short toast.
     */
    override fun onError(error: String) {
        toastShort(activity, error)
    }

    fun showLoading() {
        loadingView.show()
    }
}

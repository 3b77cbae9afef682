/*
 * Builds and shows a non-cancelable, full-screen bind dialog with a username field and two
 * password fields, each with a clear button. Eye buttons switch each password between masked and
 * plain text. Construction sets up the window and looks up the views, then attaches the key and
 * click handlers. The bind action is handed to TouristBindClickListener, and the activity, dialog,
 * loading view and presenter are exposed as public properties.
 */
package app.account.bind

import account.coroutines.CoreHolder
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
import android.widget.TextView
import app.events.TouristBindView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.widget.LoadingView
import com.zalbezo.common.R as CommonR

class AccountBindDialog(val activity: Activity) : TouristBindView {
    lateinit var closeIv: ImageView
    lateinit var touristBindTv: TextView
    lateinit var usernameEt: EditText
    lateinit var clearUsernameIv: ImageView
    lateinit var pwdEt: EditText
    lateinit var clearPwdIv: ImageView
    lateinit var pwdDisplayIv: ImageView
    lateinit var pwdAgainEt: EditText
    lateinit var clearPwdAgainIv: ImageView
    lateinit var pwdAgainDisplayIv: ImageView

    /**
     * Each password field has its own visibility flag, flipped by a tap on its eye.
     */
    var passwordVisible = false
    var passwordAgainVisible = false
    val dialog = Dialog(activity, CommonR.style.CommonDialogStyle)
    val loadingView = LoadingView(activity)
    val presenter: CoreHolder = CoreHolder()

    /**
     * initViews assigns every lateinit view, so it must run before bindClicks; reading a lateinit
     * field before it is set throws.
     */
    init {
        initViews()
        bindKeyListener()
        bindClicks()
    }

    /**
     * Because setCancelable(false) stops Back from closing the dialog by itself, this listener
     * dismisses it on the first Back event and ignores the repeats of a held key. Returning false
     * leaves the event unconsumed.
     */
    fun bindKeyListener() {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                dialog.dismiss()
            }
            false
        }
    }

    /**
     * Each clear button empties only its own field. Both eye buttons share one toggle routine and
     * the same pair of icons, and the routine picks the right flag from the field it is given.
     */
    fun bindClicks() {
        closeIv.setOnClickListener {
            dialog.dismiss()
        }
        clearUsernameIv.setOnClickListener {
            usernameEt.setText("")
        }
        clearPwdIv.setOnClickListener {
            pwdEt.setText("")
        }
        clearPwdAgainIv.setOnClickListener {
            pwdAgainEt.setText("")
        }
        pwdDisplayIv.setOnClickListener {
            togglePasswordVisibility(
                pwdEt, pwdDisplayIv,
                R.drawable.ic_show_pwd, R.drawable.ic_hide_pwd
            )
        }
        pwdAgainDisplayIv.setOnClickListener {
            togglePasswordVisibility(
                pwdAgainEt, pwdAgainDisplayIv,
                R.drawable.ic_show_pwd, R.drawable.ic_hide_pwd
            )
        }
        touristBindTv.setOnClickListener(TouristBindClickListener(touristBindTv, this))
    }

    fun initViews() {
        // The window animation and soft-input mode are set before the content. The keyboard starts
        // hidden, and the layout resizes when the keyboard opens.
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = CommonR.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_float_tourist_binding)
        dialog.setCancelable(false)
        // Hides the navigation and status bars in immersive mode through the window attributes.
        DialogWindowAttrsHelper.setWindowAttributes(
            dialog, DialogWindowHelper.getWindowAttributes(dialog)
                .apply {
                    systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
                }
        )
        // These flags are distinct bits, so combining them with xor gives the same value as or.
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again.
        DialogSystemUiHelper.setSystemUiFlags(
            dialog, View.SYSTEM_UI_FLAG_LAYOUT_STABLE xor
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION xor
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN xor
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION xor
                    View.SYSTEM_UI_FLAG_FULLSCREEN xor
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        // Views are looked up only after setContentView, and each id is expected in
        // dialog_float_tourist_binding.
        closeIv = dialog.findViewById(R.id.iv_close)
        touristBindTv = dialog.findViewById(R.id.tv_tourist_bind)

        usernameEt = dialog.findViewById(R.id.et_username)
        clearUsernameIv = dialog.findViewById(R.id.iv_username_clear)
        pwdEt = dialog.findViewById(R.id.et_pwd)
        clearPwdIv = dialog.findViewById(R.id.iv_pwd_clear)
        pwdDisplayIv = dialog.findViewById(R.id.iv_pwd_display)
        pwdAgainEt = dialog.findViewById(R.id.et_pwd_again)
        clearPwdAgainIv = dialog.findViewById(R.id.iv_pwd_again_clear)
        pwdAgainDisplayIv = dialog.findViewById(R.id.iv_pwd_again_display)
        // The dialog is shown at the end of construction, so creating the object is enough to put
        // it on screen.
        dialog.show()
    }

    /**
     * openEye and closeEye are drawable ids; the open-eye icon is shown while the text is visible.
     */
    fun togglePasswordVisibility(
        editText: EditText,
        togglePassword: ImageView,
        openEye: Int,
        closeEye: Int
    ) {
        // Each field has its own flag, read before it is flipped at the end. True reveals the text
        // and false masks it, so from the initial false the first tap masks.
        if (if (editText === pwdEt) passwordVisible else passwordAgainVisible) {
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            togglePassword.setImageResource(openEye)
        } else {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            togglePassword.setImageResource(closeEye)
        }
        // Trim surrounding whitespace and put the cursor at the end of the trimmed text
        val text = editText.text.toString()
        var start = 0
        var end = text.length - 1
        var startFound = false
        while (start <= end) {
            val char = if (!startFound) text[start] else text[end]
            // Any character up to the space code, control characters included, counts as
            // whitespace.
            val isWhiteSpace = char <= ' '
            if (!startFound) {
                if (!isWhiteSpace) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isWhiteSpace) {
                    break
                }
                end--
            }
        }
        // Example: for "  ab ", start moves to 2 at 'a', then end moves from 4 to 3 at 'b', giving
        // "ab" and a cursor at 2. An empty or all-blank text gives "" and a cursor at 0.
        val trimmedText = text.subSequence(start, end + 1).toString()
        editText.setSelection(trimmedText.length)
        // The flag is flipped last, so the next tap takes the other branch.
        if (editText === pwdEt) passwordVisible = !passwordVisible else passwordAgainVisible = !passwordAgainVisible
    }
}

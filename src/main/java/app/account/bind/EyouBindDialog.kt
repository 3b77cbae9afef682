/*
 * Builds a full-screen, title-less dialog with a username field and two password fields, each with
 * a clear icon and a show/hide icon for the password ones, and shows it during construction. The
 * init block runs initViews, which configures the window, inflates the layout, looks up every view
 * and shows the dialog, then attaches the back-key and click listeners. Clicks on the bind text go
 * to AccountBindClickListener along with this instance. The two visibility flags are per-field
 * state that toggleVisibility reads and then flips.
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
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.events.EyouBindView
import com.zalbezo.common.R
import com.zalbezo.gp.widget.LoadingView

class EyouBindDialog(val activity: Activity) : EyouBindView {

    val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)

    val loadingView: LoadingView

    val presenter: CoreHolder

    /**
     * Starts false and records the mode the next click on the first password icon applies: true
     * reveals the text, false masks it.
     */
    var pwdVisible: Boolean = false

    /**
     * Same role as pwdVisible, for the second password field.
     */
    var pwdAgainVisible: Boolean = false

    lateinit var closeIv: ImageView

    lateinit var eyouBindTv: TextView

    lateinit var usernameEt: EditText

    lateinit var usernameClearIv: ImageView

    lateinit var pwdEt: EditText

    lateinit var pwdClearIv: ImageView

    lateinit var pwdDisplayIv: ImageView

    lateinit var pwdAgainEt: EditText

    lateinit var pwdAgainClearIv: ImageView

    lateinit var pwdAgainDisplayIv: ImageView

    /**
     * initViews must run first, because both bind methods dereference the lateinit views it
     * assigns and would throw UninitializedPropertyAccessException otherwise.
     */
    init {
        loadingView = LoadingView(activity)
        presenter = CoreHolder()
        initViews()
        bindKeyListener()
        bindClickListeners()
    }

    private fun bindKeyListener() {
        // Dismisses only on the first back-key event (repeat count 0), so holding the key does not
        // fire again. Returning false leaves the event unconsumed. initViews makes the dialog
        // non-cancelable, so this listener is what closes it on back.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                dialog.dismiss()
            }
            false
        }
    }

    private fun bindClickListeners() {
        closeIv.setOnClickListener { _ -> dialog.dismiss() }

        usernameClearIv.setOnClickListener { _ -> usernameEt.setText("") }

        pwdClearIv.setOnClickListener { _ -> pwdEt.setText("") }

        pwdAgainClearIv.setOnClickListener { _ -> pwdAgainEt.setText("") }

        pwdDisplayIv.setOnClickListener { _ ->
            toggleVisibility(
                pwdEt,
                pwdDisplayIv,
                com.zalbezo.eyousdklib.R.drawable.ic_show_pwd,
                com.zalbezo.eyousdklib.R.drawable.ic_hide_pwd
            )
        }

        pwdAgainDisplayIv.setOnClickListener { _ ->
            toggleVisibility(
                pwdAgainEt,
                pwdAgainDisplayIv,
                com.zalbezo.eyousdklib.R.drawable.ic_show_pwd,
                com.zalbezo.eyousdklib.R.drawable.ic_hide_pwd
            )
        }

        eyouBindTv.setOnClickListener(AccountBindClickListener(eyouBindTv, this))
    }

    private fun initViews() {
        val attributes = DialogWindowHelper.getWindowAttributes(dialog)
        attributes.windowAnimations = R.style.DialogAnimation
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the fields stay reachable.
        // STATE_HIDDEN keeps the keyboard closed when the dialog appears.
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_eyou_binding)
        dialog.setCancelable(false)
        val window = DialogWindowHelper.getWindowAttributes(dialog)
        window.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        DialogWindowAttrsHelper.setWindowAttributes(dialog, window)
        // These decor flags hide the navigation and status bars in sticky immersive mode and lay
        // content out as if the bars were hidden, so the content does not jump when the bars
        // reappear on a swipe.
        DialogSystemUiHelper.setSystemUiFlags(
            dialog,
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        closeIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        eyouBindTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_eyou_bind)

        usernameEt = dialog.findViewById(com.zalbezo.eyousdklib.R.id.et_username)
        usernameClearIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_username_clear)

        pwdEt = dialog.findViewById(com.zalbezo.eyousdklib.R.id.et_pwd)
        pwdClearIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_pwd_clear)
        pwdDisplayIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_pwd_display)

        pwdAgainEt = dialog.findViewById(com.zalbezo.eyousdklib.R.id.et_pwd_again)
        pwdAgainClearIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_pwd_again_clear)
        pwdAgainDisplayIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_pwd_again_display)

        // Showing the dialog here means that constructing the object displays it. The listeners
        // are attached right after this, still inside init.
        dialog.show()
    }

    /**
     * Picks the flag by identity: pwdEt uses pwdVisible and any other field uses pwdAgainVisible.
     * When the flag is true, the text is shown plainly with visibleDrawable; when false, it is
     * masked with invisibleDrawable. Both flags start false, so the first click masks and the
     * second reveals.
     */
    private fun toggleVisibility(
        editText: EditText,
        imageView: ImageView,
        visibleDrawable: Int,
        invisibleDrawable: Int
    ) {
        // Each password field has its own flag, flipped at the end, so a click switches the mode
        // used by the next click on the same icon.
        if (if (editText === pwdEt) pwdVisible else pwdAgainVisible) {
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            imageView.setImageResource(visibleDrawable)
        } else {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            imageView.setImageResource(invisibleDrawable)
        }

        // The cursor is placed at the length of the trimmed text. For example, " ab " trims to
        // "ab", so the cursor goes to position 2.
        val s: String? = editText.text?.toString()
        val trimmedString: String?
        if (s != null) {
            // Strips leading and trailing characters up to ' '
            var st = 0
            var end = s.length - 1
            var iterating = true
            // st advances over leading characters at or below ' '. Once it meets one above that,
            // iterating becomes false and end moves back over trailing ones. All-space text such
            // as "   " ends with st at 3 past end 2, giving an empty result and cursor 0.
            while (st <= end) {
                val first = if (!iterating) end else st
                val isSpace = ' ' >= s.get(first)
                if (!iterating) {
                    if (!isSpace) break else end--
                } else {
                    if (!isSpace) iterating = false else st++
                }
            }
            trimmedString = s.subSequence(st, end + 1).toString()
        } else {
            trimmedString = null
        }

        trimmedString?.let { editText.setSelection(it.length) }
        if (editText === pwdEt) pwdVisible = !pwdVisible else pwdAgainVisible = !pwdAgainVisible
    }
}

/*
 * Builds and shows a full-screen dialog that cannot be cancelled, with English and Spanish buttons
 * highlighted from the current language code. The two click listeners call back into it through
 * its public fields and showLanguageConfirm. The confirm prompt either saves the choice under the
 * "lang" key and reports success to onLangListener, or closes everything and ends the process. The
 * back key opens an ExitDialog instead of closing the dialog.
 */
package app.lang

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.common.R
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.listener.OnLangListener
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.widget.MaterialDialog
import ui.dialog.ExitDialog

public class LangSelectDialog : Any {

    val activity: Activity
    val onLangListener: OnLangListener

    val dialog: Dialog

    val exitDialog: ExitDialog
    lateinit var selectEnTv: TextView
    lateinit var selectEsTv: TextView

    public constructor(activity: Activity, onLangListener: OnLangListener) : super() {
        this.activity = activity
        this.onLangListener = onLangListener

        dialog = Dialog(activity, R.style.CommonDialogStyle)
        exitDialog = ExitDialog(activity)
        // The confirm dialog is created once here and reused by every call to showLanguageConfirm.
        materialDialog = MaterialDialog(activity)
        // initDialog must run before bindClickListeners, because it assigns the lateinit
        // selectEnTv and selectEsTv that the listeners are attached to; in the other order the
        // first access throws. It also shows the dialog, so the dialog is on screen as soon as the
        // constructor returns.
        initDialog()
        bindKeyListener()
        bindClickListeners()
    }

    /**
     * Handle events for the Dialog.
     */
    fun bindKeyListener() {
        dialog.setOnKeyListener { dialog, keyCode, event ->
            onDialogKey(dialog, keyCode, event)
        }
    }

    /**
     * Bind event handlers for UI controls.
     */
    fun bindClickListeners() {
        selectEnTv.setOnClickListener(EnClickListener(selectEnTv, this))
        selectEsTv.setOnClickListener(EsClickListener(selectEsTv, this))
    }

    /**
     * Initialize and setup the Dialog.
     */
    @SuppressLint("WrongConstant")
    fun initDialog() {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations =
            R.style.DialogAnimation // Set window animation
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // requestWindowFeature must come before setContentView below, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val params: WindowManager.LayoutParams = DialogWindowHelper.getWindowAttributes(dialog)
        val flags: Int =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
        params.systemUiVisibility = flags // Hide the status bar
        DialogWindowAttrsHelper.setWindowAttributes(dialog, params)
        DialogSystemUiHelper.setSystemUiFlags(
            dialog,
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_lang_start)
        // Because the dialog is not cancelable, back presses do not close it; the key listener
        // turns them into the exit prompt instead.
        dialog.setCancelable(false)
        selectEnTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_lang_en_select)
        selectEsTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_lang_es_select)
        val language: String = LanContextWrapper.getLanguageCode(activity).toString()

        // Only a code exactly equal to "es" preselects Spanish; any other value, such as "es-MX"
        // or "fr", preselects English.
        if (language == "es") {
            selectEsTv.setBackgroundResource(com.zalbezo.eyousdklib.R.drawable.bg_lang_pre_btn)
            selectEsTv.setTextColor(Color.WHITE)
            selectEnTv.setBackgroundResource(com.zalbezo.eyousdklib.R.drawable.bg_land_btn)
            selectEnTv.setTextColor(Color.BLACK)
        } else {
            selectEnTv.setBackgroundResource(com.zalbezo.eyousdklib.R.drawable.bg_lang_pre_btn)
            selectEnTv.setTextColor(Color.WHITE)
            selectEsTv.setBackgroundResource(com.zalbezo.eyousdklib.R.drawable.bg_land_btn)
            selectEsTv.setTextColor(Color.BLACK)
        }
        dialog.show()
    }

    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on the back key and skips auto-repeated events from a held key. Returning
        // false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            exitDialog.dialog!!.show()
        }
        return false
    }

    val materialDialog: MaterialDialog
    fun showLanguageConfirm(msg: String, langSelect: String) {
        // Nothing is shown once the activity is finishing, so a late tap cannot open a prompt over
        // a closing window.
        if (!activity.isFinishing) {
            materialDialog.setMessage(msg)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(
                    activity.getString(com.zalbezo.eyousdklib.R.string.confirm_text)
                ) { view -> onConfirmClick(langSelect, view) }
                .setNegativeButton(
                    activity.getString(com.zalbezo.eyousdklib.R.string.cancel_text)
                ) { view -> onCancelClick(view) }
            materialDialog.show()
        }
    }

    /**
     * Stores the chosen tag, such as "en-US", under "lang", the same key the listeners write on a
     * direct save. It then notifies the listener before closing both dialogs.
     */
    private fun onConfirmClick(langSelect: String, view: View) {
        SpUtils.putSpValue(
            activity,
            "lang", langSelect
        )
        onLangListener.onSuccess()
        materialDialog.dismiss()
        dialog.dismiss()
    }

    /**
     * Cancelling the prompt does not return to the picker: both dialogs close and the app process
     * is ended.
     */
    private fun onCancelClick(view: View) {
        dialog.dismiss()
        materialDialog.dismiss()
        Process.killProcess(Process.myPid())
    }
}

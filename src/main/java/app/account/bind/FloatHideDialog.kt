/*
 * Confirms removal of the floating layout. The init block builds a full-screen, non-cancelable
 * Dialog on dialog_float_hide and shows it inside initDialog, then wires the back key and the
 * cancel and confirm texts. Cancel and back only dismiss it, while confirm also acts on
 * holder.floatLayout.
 */
package app.account.bind

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import com.zalbezo.common.R
import com.zalbezo.gp.utils.SpUtils

/**
 * Constructing an instance shows the dialog. Confirming removes holder.floatLayout from its
 * window and records that choice.
 */
class FloatHideDialog(activity: Activity, val holder: FloatLayoutHolder) {
    val dialog: Dialog
    lateinit var cancelTv: TextView
    lateinit var confirmTv: TextView

    /**
     * initDialog must run before bindClicks, since it assigns the lateinit cancelTv and confirmTv
     * that bindClicks reads.
     */
    init {
        dialog = Dialog(activity, R.style.CommonDialogStyle)
        initDialog()
        bindKeyListener()
        bindClicks()
    }

    fun initDialog() {
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The feature request has to precede setContentView, or Android throws once content
        // exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_hide)
        dialog.setCancelable(false)

        val attrs = dialog.window!!.attributes
        // The window attributes carry one set of hide flags; the fuller set below adds layout
        // flags and IMMERSIVE_STICKY so swiped-in bars hide again.
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // 隐藏导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN or               // 隐藏状态栏
                View.SYSTEM_UI_FLAG_IMMERSIVE
        DialogWindowAttrsHelper.setWindowAttributes(dialog, attrs)
        val flags = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION      // 隐藏导航栏
                or View.SYSTEM_UI_FLAG_FULLSCREEN           // 隐藏状态栏
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)   // Activity全屏显示，但状态栏不会被隐藏覆盖
        DialogSystemUiHelper.setSystemUiFlags(dialog, flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)


        //绑定按钮
        cancelTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_hide_cancel)
        confirmTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_hide_confirm)

        dialog.show()
    }

    fun bindKeyListener() {
        dialog.setOnKeyListener { di, i, keyEvent -> onDialogKey(di, i, keyEvent) }
    }

    fun bindClicks() {
        cancelTv.setOnClickListener {
            onCancelClick(it)
        }
        confirmTv.setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * Back is the only way to close besides the buttons, because setCancelable(false) turns off
     * default cancel; repeatCount 0 keeps a held key from acting repeatedly, and false leaves the
     * event unconsumed.
     */
    private fun onDialogKey(di: DialogInterface, i: Int, keyEvent: KeyEvent?): Boolean {
        when (i) {
            KeyEvent.KEYCODE_BACK -> {
                if (keyEvent != null && keyEvent.repeatCount == 0) {
                    dialog.dismiss()
                }
            }
        }
        return false
    }

    fun onCancelClick(v: View?) {
        dialog.dismiss()
    }

    /**
     * Dismisses first, then stores isFloatRemove as "1" before attempting removal, so the
     * preference is written even if removeView throws. WindowManager.removeView throws when the
     * view is not attached, for example when it was already removed, and the catch only prints the
     * trace.
     */
    fun onConfirmClick(v: View?) {
        dialog.dismiss()
        val floatLayout = holder.floatLayout
        SpUtils.putSpValue(floatLayout.context, "isFloatRemove", "1")
        try {
            floatLayout.windowManager.removeView(floatLayout)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Shows a full-screen, non-cancelable dialog with a single explanation text, closed by its cancel
 * icon or by the Back key. The constructor first sets up and shows the window, then binds the key
 * and click listeners. It must do so in that order, because the click binding uses a view that is
 * assigned during setup. The window setup matches the gift dialog's but uses a different layout.
 */
package app.gift

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import android.widget.ImageView
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.common.R
import com.zalbezo.gp.utils.StringUtils

internal class GiftExplainDialog(activity: Activity, private val explain: String) {

    val dialog = Dialog(activity, R.style.CommonDialogStyle)

    /**
     * Assigned in initDialog. bindCancelClick reads cancelIv, so it must run after initDialog.
     */
    lateinit var cancelIv: ImageView
    lateinit var explainTv: TextView

    /**
     * Bound to the cancel icon, and dismisses the dialog regardless of which view was clicked.
     */
    private val cancelClick: (view: View) -> Unit = {
        dialog.dismiss()
    }

    /**
     * Needed because setCancelable(false) stops Back from closing the dialog. Auto-repeat events
     * are ignored, and returning false leaves the event unconsumed.
     */
    private val backKeyListener: (dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent?) -> Boolean = { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            dialog.dismiss()
        }
        false
    }

    init {
        initDialog()
        bindKeyListener()
        bindCancelClick()
    }

    private fun bindKeyListener() {
        dialog.setOnKeyListener(backKeyListener)
    }

    private fun bindCancelClick() {
        cancelIv.setOnClickListener(cancelClick)
    }

    private fun initDialog() {
        DialogWindowHelper.getWindowAttributes(dialog)
                .windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, SOFT_INPUT_STATE_HIDDEN or SOFT_INPUT_ADJUST_RESIZE)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_fb_gift_explain)
        dialog.setCancelable(false)
        val fullScreenParams = DialogWindowHelper.getWindowAttributes(dialog)
        fullScreenParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        DialogWindowAttrsHelper.setWindowAttributes(dialog, fullScreenParams)
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

        cancelIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_gift_cancel)
        explainTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_explain)

        // When StringUtils reports the explanation as empty, the text view is left blank.
        if (StringUtils.isNullOrEmpty(explain)) {
            explainTv.text = ""
        } else {
            explainTv.text = explain
        }

        // The dialog is shown before init binds its listeners.
        dialog.show()
    }
}

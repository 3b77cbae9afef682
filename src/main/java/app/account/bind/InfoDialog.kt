/*
 * Shows a full-screen, non-cancelable dialog as soon as it is constructed, offering a close
 * button, a forum entry and an entry handled by LaunchAppClickListener. The init block creates the
 * Dialog; initDialog then configures the window, inflates dialog_float_info, finds the three views
 * and shows it. After that the back key and click handlers are attached. The forum and app entries
 * get listeners that receive this object and read its activity.
 */
package app.account.bind

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import com.zalbezo.common.R

class InfoDialog(@JvmField val activity: Activity) {
    val dialog: Dialog
    lateinit var closeIv: ImageView
    lateinit var bbsLayout: RelativeLayout
    lateinit var appLayout: RelativeLayout

    /**
     * initDialog has to run first, because bindClicks uses the lateinit views it assigns.
     */
    init {
        dialog = Dialog(activity, R.style.CommonDialogStyle)
        initDialog()
        bindKeyListener()
        bindClicks()
    }

    fun initDialog(){
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_info)
        dialog.setCancelable(false)

        // Hide flags go on the window attributes and, with layout flags and IMMERSIVE_STICKY,
        // through DialogSystemUiHelper, so swiped-in bars hide again.
        val attrs = dialog.window!!.attributes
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
        closeIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        bbsLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.bbs_rl)
        appLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.app_rl)


        dialog.show()
    }

    fun bindKeyListener() {
        dialog.setOnKeyListener { di, i, keyEvent -> onDialogKey(di, i, keyEvent) }
    }

    fun bindClicks() {
        closeIv.setOnClickListener {
            onCloseClick(it)
        }
        bbsLayout.setOnClickListener(BbsClickListener(bbsLayout,this))
        appLayout.setOnClickListener(LaunchAppClickListener(appLayout,this))
    }

    /**
     * setCancelable(false) disables the default back cancel, so this handler is what closes the
     * dialog on back. Repeats are ignored, and false leaves the event unconsumed.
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

    fun onCloseClick(v: View?) {
        dialog.dismiss()
    }
}

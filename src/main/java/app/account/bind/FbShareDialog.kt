/*
 * Builds and immediately shows a full-screen, non-cancelable dialog with a close button, a link
 * entry and a share entry. The init block creates the Dialog, then initDialog configures the
 * window, inflates dialog_float_fb, looks up the three views and shows it; only after that are the
 * key and click listeners attached. Each click listener receives this object as an FbLinkView, so
 * it can reach the activity, the dialog and the state fields.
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
import app.events.FbLinkView
import account.coroutines.CoreHolder
import com.zalbezo.common.R
import com.zalbezo.gp.widget.LoadingView

class FbShareDialog(val activity: Activity) : FbLinkView {
    @JvmField val dialog: Dialog
    val requestHelper = CoreHolder()
    var flag = "1"
    lateinit var closeFbIv: ImageView
    lateinit var fbLayout: RelativeLayout
    lateinit var shareLayout: RelativeLayout
    val shareState = "0"
    val openAppState = "1"


    /**
     * Order matters: bindClicks reads the lateinit views assigned in initDialog, so calling it
     * first would throw UninitializedPropertyAccessException.
     */
    init {
        val loadingView = LoadingView(activity)
        dialog = Dialog(activity, R.style.CommonDialogStyle)
        initDialog()
        bindKeyListener()
        bindClicks()
    }

    fun initDialog() {
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_fb)
        dialog.setCancelable(false)

        // Hiding flags are set twice: on the window attributes, and again in the set passed to
        // DialogSystemUiHelper with IMMERSIVE_STICKY, where bars swiped into view hide again on
        // their own.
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
        closeFbIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        fbLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.fb_rl)
        shareLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.share_rl)

        dialog.show()
    }

    fun bindKeyListener() {
        dialog.setOnKeyListener { di, i, keyEvent -> onDialogKey(di, i, keyEvent) }
    }

    fun bindClicks() {
        closeFbIv.setOnClickListener(ImageCloseClickListener(closeFbIv,this))
        fbLayout.setOnClickListener(FbLinkClickListener(fbLayout,this))
        shareLayout.setOnClickListener(FbShareClickListener(shareLayout,this))
    }

    /**
     * With setCancelable(false) the default back handling does nothing, so this is what lets back
     * close the dialog. Only events with repeatCount 0 dismiss, so holding the key does not act
     * repeatedly, and returning false leaves the event unconsumed.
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

}

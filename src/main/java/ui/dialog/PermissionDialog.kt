/*
 * Full-screen, immersive, non-cancelable permission prompt that shows itself as soon as it is
 * constructed. Its next_rl button uses DebouncedClickListener to request the permissions. That
 * listener and PermissionDialogListener read activity, listener, permissions and dialog from here.
 * The Back key opens an ExitDialog built together with this one.
 */
package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.zalbezo.common.R
import com.zalbezo.gp.listener.OnPermissionListener

class PermissionDialog(
    val activity: Activity,
    val listener: OnPermissionListener,
    val permissions: Array<String>,
) {
    val dialog = Dialog(activity, R.style.CommonDialogStyle)
    private lateinit var nextLayout: RelativeLayout
    val exitDialog = ExitDialog(activity)

    /**
     * exitDialog is created before this block because properties initialize in declaration order.
     * initViews must assign nextLayout before bindNextClick uses it.
     */
    init {
        initViews()

        initKeyListener()

        bindNextClick()

    }

    private fun initKeyListener() {
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // repeatCount 0 skips auto-repeat events, so holding Back does not keep re-showing
                // the exit dialog. Returning false leaves the key to default handling, which does
                // not close a non-cancelable dialog.
                if (event!=null&& event.repeatCount == 0) {
                    exitDialog.dialog.show()
                }
                false
            } else {
                false
            }
        }
    }

    private fun bindNextClick() {
        nextLayout.setOnClickListener(DebouncedClickListener(nextLayout, this))
    }


    private fun initViews() {

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )



        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_permission_start)
        dialog.setCancelable(false)
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.setGravity(Gravity.CENTER)
        // A null background removes the default window background, so the layout is drawn edge to
        // edge.
        dialog.window!!.setBackgroundDrawable(null)


        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        dialog.window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )


        // Cutout mode exists only from API 28. The attributes are assigned back so that the
        // short-edge setting takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = dialog.window!!.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            dialog.window!!.attributes = attributes
        }

        nextLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.next_rl)

        // Showing the dialog here means that constructing a PermissionDialog displays it at once.
        dialog.show()

    }


}

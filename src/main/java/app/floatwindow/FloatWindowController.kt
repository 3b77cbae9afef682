/*
 * Attaches a floating layout to the activity's window manager and detaches it again, with the
 * shown flag turning repeated show or hide calls into no-ops. show sets the layout's ids to "0",
 * adds it with its own layout params and starts its timer, and hide removes it.
 */
package app.floatwindow

import android.app.Activity
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.utils.SingletonHolder

/**
 * 用于显示或关闭浮动窗口
 */
class FloatWindowController(val activity: Activity) {
    /**
     * Guards show and hide so each acts only when the state differs: it is true after show and
     * false after hide.
     */
    var shown = false

    companion object : SingletonHolder<FloatWindowController, Activity>(FloatWindowControllerFactory)

    /**
     * 显示浮动窗口
     */
    fun show() {
        if (shown) {
            return
        }
        /**
         * hide fetches the layout the same way, so removal depends on getInstance returning the
         * layout added here.
         */
        val floatLayout = FloatLayout.getInstance(activity) as FloatLayout
        floatLayout.serverId = "0"
        floatLayout.roleId = "0"
        floatLayout.sdkUid = "0"
        floatLayout.accountState = "0"
        try {
            with(floatLayout) {
                windowManager.addView(this, windowManagerParams)
                startTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        shown = true
    }

    /**
     * 隐藏浮动窗口
     */
    fun hide() {
        if (!shown) {
            return
        }
        val floatLayout = FloatLayout.getInstance(activity) as FloatLayout
        try {
            with(floatLayout) {
                windowManager.removeView(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        shown = false
    }

}

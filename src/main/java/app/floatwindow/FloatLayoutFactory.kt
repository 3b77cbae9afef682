package app.floatwindow

import android.app.Activity

/**
 * 创建FloatWindowController实例
 */
internal object FloatLayoutFactory : (Activity) -> FloatWindowController {

    /**
     * SingletonFour uses this to build the controller for a given Activity.
     */
    override fun invoke(activity: Activity): FloatWindowController {
        return FloatWindowController(activity)
    }

}

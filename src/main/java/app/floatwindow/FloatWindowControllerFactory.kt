/*
 * Function object that builds a FloatWindowController for the Activity it is given. Each invoke
 * call makes a new instance rather than reusing one.
 */
package app.floatwindow

import android.app.Activity

/**
 * 创建FloatWindowController实例
 */
internal object FloatWindowControllerFactory : (Activity) -> FloatWindowController {

    /**
     * FloatWindowControllerSingleton uses this to build the controller for a given Activity.
     */
    override fun invoke(activity: Activity): FloatWindowController {
        return FloatWindowController(activity)
    }

}

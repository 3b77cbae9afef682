/*
 * Reads the screen size in pixels and the orientation from the Activity's current resources. Both
 * reflect the configuration at call time, so they change after rotation.
 */
package com.zalbezo.gp.notch.utils

import android.app.Activity
import android.content.res.Configuration

object ScreenUtil {

    /**
     * 屏幕尺寸 [宽, 高]（像素）。
     */
    @JvmStatic
    fun getScreenSize(activity: Activity): IntArray {
        val metrics = activity.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun isPortrait(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

/*
 * Orientation and width from the current resources. Any orientation other than landscape counts as
 * not landscape, so SplashView then picks the portrait clip.
 */
package com.zalbezo.gp.utils

import android.app.Activity
import android.content.res.Configuration

object ScreenUtils {

    /**
     * 横屏返回 true。
     */
    @JvmStatic
    fun isLandscape(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}

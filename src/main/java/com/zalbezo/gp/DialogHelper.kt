/*
 * Sets a dialog builder's message from a string resource, then its color, and returns the
 * resulting builder for chaining.
 */
package com.zalbezo.gp

import android.app.Activity
import com.zalbezo.gp.widget.CommonDialog

internal object DialogHelper {

    /**
     * 设置 dialog 的消息文本及其颜色
     */
    @JvmStatic
    fun setColoredMessage(activity: Activity, resId: Int, expression: String, builder: CommonDialog.Builder, color: Int) : CommonDialog.Builder {
        return builder.setMessage(activity.getString(resId)).setMessageColor(color)
    }
}

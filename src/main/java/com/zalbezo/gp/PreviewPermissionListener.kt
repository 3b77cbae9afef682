/*
 * Wraps another OnPermissionListener: on success it first sends an sdk_preview tracking event and
 * then forwards the call, while failures pass straight through without tracking.
 */
package com.zalbezo.gp

import android.app.Activity
import app.tracking.AdjustTracker
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.listener.OnPermissionListener

internal class PreviewPermissionListener(private val activity: Activity, private val listener: OnPermissionListener) : OnPermissionListener {
    override fun onSuccess() {
        //上报 sdk_preview 事件
        AdjustTracker.getInstance(activity).trackEvent(
            "sdk_preview",
            activity.getString(R.string.sdk_preview)
        )
        listener.onSuccess()
    }

    override fun onFail() {
        listener.onFail()
    }
}

/*
 * Wraps one reusable Dialog that holds a ProgressBar on a transparent window, which neither Back
 * nor an outside touch can close. show does nothing while the activity is finishing or the dialog
 * is up, and dismiss does nothing while it is hidden.
 */
package com.zalbezo.gp.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * 网络请求时的加载框，不可取消。
 */
class LoadingView(private val activity: Activity) {

    private val dialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun show() {
        if (!activity.isFinishing && !dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}

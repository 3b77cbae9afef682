/*
 * Collects a title, a message, an outside-touch flag and two button labels with listeners, then
 * builds a CommonDialog from them on show. Each show first dismisses the dialog it built before,
 * so only the latest one stays open, and dismiss closes that latest one.
 */
package com.zalbezo.gp.widget

import android.app.Activity
import android.view.View

/**
 * 带标题、消息和按钮的提示框；按钮点击后由调用方决定是否关闭。
 */
class MaterialDialog(private val activity: Activity?) {

    private var title: String? = null
    private var message: String? = null
    private var canceledOnTouchOutside = true
    private var positive: Pair<String, (CommonDialog, View) -> Unit>? = null
    private var negative: Pair<String, (CommonDialog, View) -> Unit>? = null
    private var dialog: CommonDialog? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setMessage(message: String) = apply { this.message = message }

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { this.canceledOnTouchOutside = cancel }

    /**
     * Wraps the listener into the (CommonDialog, View) shape that setButtons takes and drops the
     * dialog argument.
     */
    fun setPositiveButton(text: String, listener: (View) -> Unit) =
        apply { positive = text to { _, view -> listener(view) } }

    fun setNegativeButton(text: String, listener: (View) -> Unit) =
        apply { negative = text to { _, view -> listener(view) } }

    fun show() {
        dialog?.dismiss()
        // activity must be non-null by the time show runs, or this line throws.
        val builder = CommonDialog.Builder(activity!!)
            .setCanceledOnTouchOutside(canceledOnTouchOutside)
            .setButtons(positive, negative)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        dialog = builder.create().also {
            // The Back-key cancel follows the same flag as the outside touch, so false blocks
            // both.
            it.setCancelable(canceledOnTouchOutside)
            it.show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}

/*
 * Builds a simple dialog in code. Builder collects a title, message, message colour and up to two
 * labelled button actions. create lays these out in a white vertical LinearLayout, with the
 * buttons right-aligned and negative before positive. Clicking a button only runs its action; the
 * dialog itself takes the DialogInterface and can be dismissed there.
 */
package com.zalbezo.gp.widget

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * 通用提示框：标题、消息和至多两个按钮，点击按钮时由监听自行关闭。
 */
class CommonDialog(activity: Activity) : Dialog(activity) {

    class Builder(private val activity: Activity) {

        private var title: String? = null
        private var message: String? = null
        private var messageColor = Color.BLACK
        private var canceledOnTouchOutside = false
        /**
         * Each button pairs its label with an action that receives the dialog and the clicked
         * View.
         */
        private var negative: Pair<String, (CommonDialog, View) -> Unit>? = null
        private var positive: Pair<String, (CommonDialog, View) -> Unit>? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun setMessageColor(color: Int) = apply { this.messageColor = color }

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { this.canceledOnTouchOutside = cancel }

        /**
         * Adapts the DialogInterface listener to the lambda form, always passing BUTTON_POSITIVE
         * as which.
         */
        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { positive = text to { d, _ -> listener.onClick(d, DialogInterface.BUTTON_POSITIVE) } }

        /**
         * The text is resolved right away from the builder's Activity.
         */
        fun setPositiveButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) =
            setPositiveButton(activity.getString(textId), listener)

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { negative = text to { d, _ -> listener.onClick(d, DialogInterface.BUTTON_NEGATIVE) } }

        fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) =
            setNegativeButton(activity.getString(textId), listener)

        /**
         * Sets both buttons at once, so passing null removes one that was set before.
         */
        internal fun setButtons(
            positive: Pair<String, (CommonDialog, View) -> Unit>?,
            negative: Pair<String, (CommonDialog, View) -> Unit>?
        ) = apply {
            this.positive = positive
            this.negative = negative
        }

        fun create(): CommonDialog {
            val dialog = CommonDialog(activity)
            // 16 dp in pixels: at density 2.0 this is 32 px, and the message gets half, 16 px,
            // above and below.
            val padding = (16 * activity.resources.displayMetrics.density).toInt()
            val root = LinearLayout(activity)
            root.orientation = LinearLayout.VERTICAL
            root.setBackgroundColor(Color.WHITE)
            root.setPadding(padding, padding, padding, padding)
            // Title and message views are added only when set, so an empty builder yields just the
            // button row.
            title?.let {
                val titleTv = TextView(activity)
                titleTv.text = it
                titleTv.setTextColor(Color.BLACK)
                titleTv.textSize = 18f
                root.addView(titleTv)
            }
            message?.let {
                val messageTv = TextView(activity)
                messageTv.text = it
                messageTv.setTextColor(messageColor)
                messageTv.setPadding(0, padding / 2, 0, padding / 2)
                root.addView(messageTv)
            }
            val buttons = LinearLayout(activity)
            buttons.gravity = Gravity.END
            // List order places negative to the left of positive, and Gravity.END pushes both to
            // the right.
            for (button in listOf(negative, positive)) {
                // A button never set is skipped.
                button ?: continue
                val btn = Button(activity)
                btn.text = button.first
                // The dialog itself is passed in, so the action can dismiss it.
                btn.setOnClickListener { button.second(dialog, it) }
                buttons.addView(btn)
            }
            // The button row is always added, even when it holds no buttons.
            root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setContentView(root)
            dialog.setCancelable(false)
            // Called after setCancelable(false); passing true here makes the dialog cancelable
            // again, so back closes it too.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            return dialog
        }
    }
}

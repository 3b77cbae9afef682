/*
 * Click handler for the PermissionDialog next button. It drops clicks that come within 800 ms of
 * the last accepted click, using the time stored on the constructor view. Checkable views always
 * pass. An accepted click asks XXPermissions for holder.permissions, and the outcome goes to a
 * PermissionDialogListener for the same dialog.
 */
package ui.dialog

import android.view.View
import android.widget.Checkable
import app.permission.PermissionCallback
import com.zalbezo.gp.utils.lastClickTime
import com.hjq.permissions.XXPermissions

/**
 * 防抖点击监听器（处理单击事件 + 权限申请）
 */
internal class DebouncedClickListener(
    private val view: View,
    private val holder: PermissionDialog,
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = view.lastClickTime

        /**
         *
         * 这里做了防抖处理，可以规避重复请求的情况
         * 也就是在 800 毫秒内点击无效
         *
         */

        if (currentTime - lastClickTime > 800L || view is Checkable) {
            // 标记这次的点击时间
            view.lastClickTime = currentTime

            // 申请权限
            XXPermissions.with(holder.activity)
                .permission(holder.permissions)
                .request(
                    PermissionCallback(
                        activity = holder.activity,
                        listener = PermissionDialogListener(holder),
                        permissions = holder.permissions
                    )
                )
        }
    }
}

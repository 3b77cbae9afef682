package app.permission

import android.app.Activity
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.utils.LogUtil
import com.hjq.permissions.OnPermissionCallback

/**
 * Forwards XXPermissions results to listener. The full requested array is kept so follow-up
 * dialogs ask for all of it again, not just the list each callback receives.
 */
class PermissionCallback(
    private val activity: Activity,
    private val listener: OnPermissionListener,
    private val permissions: Array<String>
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // A partial grant is followed by onDenied for the rest, which reports onFail and offers the
        // retry or the settings once. A retry uses a new callback, so the listener can hear
        // onSuccess or onFail again later.
        if (allGranted) {
            // 成功获取全部权限
            LogUtil.d("获取权限成功")
            listener.onSuccess()
        } else {
            // 失败,但是有部分授予权限
            LogUtil.d("获取部分权限成功，但部分权限未正常授予")
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        // Permanently denied permissions cannot be requested again, so this path offers settings
        // or exit instead of a retry.
        if (doNotAskAgain) {
            // 如果是被永久拒绝授权，请手动授予权限
            listener.onFail()
            LogUtil.d("被永久拒绝授权，请手动授予权限")
            PermissionDialogs.showDeniedDialog(
                activity, activity.getString(R.string.permission_message_permission_failed_text),
                activity.getString(R.string.permission_cancel_text),
                activity.getString(R.string.permission_setting_text), this.permissions
            )
        } else {
            listener.onFail()
            LogUtil.d("获取权限失败")
            PermissionDialogs.showRationaleDialog(
                activity, this.permissions,
                activity.getString(R.string.permission_message_permission_rationale_text),
                activity.getString(R.string.permission_resume_text), listener
            )
        }
    }
}

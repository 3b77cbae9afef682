/*
 * Shows the two dialogs that PermissionCallback opens after a denial. The denied dialog either
 * exits the app or opens the system permission settings. The rationale dialog has a single button
 * that requests the same permissions again with a new PermissionCallback, so the grant-or-deny
 * cycle can repeat. Each button dismisses its dialog before it acts.
 */
package app.permission

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Process
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.widget.CommonDialog
import com.hjq.permissions.XXPermissions

object PermissionDialogs {

    internal fun showDeniedDialog(
        activity: Activity,
        messagePermissionFailedText: String,
        permissionNegativeText: String,
        permissionSettingText: String,
        permissions: Array<String>
    ) {
        // Neither button reports back to an OnPermissionListener, because PermissionCallback has
        // already called onFail.
        val dialog = CommonDialog.Builder(activity)
            .setMessage(messagePermissionFailedText)
            .setMessageColor(Color.BLACK)
            .setNegativeButton(
                permissionNegativeText
            ) { dialog, _ -> exitApp(activity, dialog) }
            .setPositiveButton(
                permissionSettingText
            ) { dialog, _ ->
                openPermissionSettings(
                    activity,
                    permissions,
                    dialog
                )
            }
            .create()
        dialog.show()
    }

    private fun exitApp(activity: Activity, dialog: DialogInterface) {
        dialog.dismiss()
        activity.finish()
        // Click handlers run on the UI thread, where runOnUiThread runs the block at once, so the
        // process is killed right after finish() is requested and before the activity finishes
        // tearing down.
        activity.runOnUiThread{killProcess()}
    }

    private fun killProcess() {
        Process.killProcess(Process.myPid())
    }

    private fun openPermissionSettings(
        activity: Activity,
        permissions: Array<String>,
        dialog: DialogInterface
    ) {
        dialog.dismiss()
        // The settings page is opened for the same permission array; no result returns through
        // this path.
        XXPermissions.startPermissionActivity(activity, permissions)
    }

    internal fun showRationaleDialog(
        activity: Activity,
        permissions: Array<String>,
        messageRationaleText: String,
        permissionResumeText: String,
        listener: OnPermissionListener
    ) {
        // The resume text sits on the only button, so dismissing the dialog always means asking
        // again.
        val dialog = CommonDialog.Builder(activity)
            .setMessage(messageRationaleText)
            .setMessageColor(Color.BLACK)
            .setNegativeButton(
                permissionResumeText
            ) { dialog, _
                ->
                requestPermissions(
                    activity,
                    permissions,
                    listener,
                    dialog
                )
            }
            .create()
        dialog.show()
    }

    private fun requestPermissions(
        activity: Activity, permissionArray: Array<String>,
        onPermissionListener: OnPermissionListener,
        dialog: DialogInterface
    ) {
        // 申请权限
        dialog.dismiss()
        // The new callback gets the same listener and array, so a second denial shows these
        // dialogs again.
        XXPermissions.with(activity).permission(permissionArray)
            .request(
                PermissionCallback(activity, onPermissionListener, permissionArray)
            )
    }
}

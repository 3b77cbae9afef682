/*
 * On success, it records an Adjust "sdk_preview" event, notifies the dialog's listener and then
 * dismisses the dialog. On failure it only notifies, so the dialog stays open.
 */
package ui.dialog

import app.tracking.AdjustTracker
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.utils.LogUtil

internal class PermissionDialogListener(
    private val permissionDialog: PermissionDialog,
) : OnPermissionListener {
    override  fun onSuccess() {
        AdjustTracker.getInstance(permissionDialog.activity)
            .trackEvent("sdk_preview",permissionDialog.activity.getString( R.string.sdk_preview))

        permissionDialog.listener.onSuccess()

        permissionDialog.dialog.dismiss()
        LogUtil.d("PermissionDialog Dismiss")

    }

    override  fun onFail() {
        permissionDialog.listener.onFail()
    }
}

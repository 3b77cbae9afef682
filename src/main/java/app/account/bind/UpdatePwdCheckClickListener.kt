/*
 * Click handler for a RelativeLayout row of FloatAccountDialog. After the debounce it shows the
 * dialog's loading view and launches checkBindPhoneCoroutine on the dialog's helper with server,
 * role, sdkUid, onValue and the dialog; errors go to checkBindPhoneErrorCoroutine with the dialog.
 */
package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import account.coroutines.checkBindPhoneCoroutine
import account.coroutines.checkBindPhoneErrorCoroutine
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class UpdatePwdCheckClickListener(private val layout: RelativeLayout, private val info: FloatAccountDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Same 800 ms debounce as CheckBindPhoneClickListener; a Checkable layout is never
        // throttled.
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            // Inside apply, activity, serverId, roleId, sdkUid, onValue and helper are the
            // dialog's members, read at tap time.
            info.apply {
                // Identical to CheckBindPhoneClickListener except that it passes onValue where
                // that one passes offValue.
                loadingView.show()
                launchCoroutine(
                    activity,
                    { helper.checkBindPhoneCoroutine(helper, activity, serverId, roleId, sdkUid, onValue, info) },
                    { helper.checkBindPhoneErrorCoroutine(it, info) },
                    true
                )
            }
        }
    }
}

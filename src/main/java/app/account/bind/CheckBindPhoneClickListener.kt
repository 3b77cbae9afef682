/*
 * Starts the bind-phone check from FloatAccountDialog: an accepted click shows the loading view
 * and launches checkBindPhoneCoroutine through launchCoroutine, with failures going to
 * checkBindPhoneErrorCoroutine.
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

class CheckBindPhoneClickListener(private val layout: RelativeLayout, private val info: FloatAccountDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)
            // Inside apply, activity, helper, serverId, roleId, sdkUid, offValue and loadingView
            // resolve to members of the FloatAccountDialog, so the request uses that dialog's
            // current ids.
            info.apply {
                // The loading view is shown before the request starts. This passes offValue;
                // UpdatePwdCheckClickListener is otherwise identical but passes onValue.
                loadingView.show()
                launchCoroutine(
                    activity,
                    { helper.checkBindPhoneCoroutine(helper, activity, serverId, roleId, sdkUid, offValue, info) },
                    { helper.checkBindPhoneErrorCoroutine(it, info) },
                    true
                )
            }
        }
    }
}

package app.account.bind

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import account.coroutines.CheckBindPhoneCoroutine
import account.coroutines.CheckBindPhoneErrorCoroutine
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class CheckBindRoleClickListener(private val layout: RelativeLayout, private val info: BindCheckParams) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Same 800 ms debounce as CheckBindPhoneClickListener; a Checkable layout is never
        // throttled.
        if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
            setLastClickTime(layout, currentTimeMillis)

            info.apply {
                // Identical to CheckBindPhoneClickListener except that it passes onValue where
                // that one passes offValue.
                loadingView.show()
                launchCoroutine(
                    activity,
                    CheckBindPhoneCoroutine(helper, activity, serverId, roleId, sdkUid, onValue, this),
                    CheckBindPhoneErrorCoroutine(this),
                    true
                )
            }
        }
    }
}

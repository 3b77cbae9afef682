/*
 * Click handler for a view in FbShareDialog. After the 800 ms debounce it sets the dialog's flag
 * and launches floatFbLinkRequest with the dialog's requestHelper, its activity and the dialog
 * itself; errors go to emptyErrorHandler, and launchCoroutine gets false where the bind listeners
 * pass true.
 */
package app.account.bind

import account.coroutines.CoreHolder
import account.coroutines.emptyErrorHandler
import account.coroutines.floatFbLinkRequest
import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class FbShareClickListener(
    private val view: View,
    private val shareDialog: FbShareDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime: Long = System.currentTimeMillis()
        // Ignores repeated clicks within 800 ms
        if (nowTime - getLastClickTime(view) > 800L || view is Checkable) {
            setLastClickTime(view, nowTime)
            // This differs from FbLinkClickListener only here: flag is set to shareState before
            // the same request is launched.
            shareDialog.flag = shareDialog.shareState
            // Captured only after flag is set; the request also receives the dialog, so it finds
            // flag already holding shareState.
            val requestHelper: CoreHolder = shareDialog.requestHelper
            val parentActivity: Activity = shareDialog.activity
            launchCoroutine(
                parentActivity,
                { floatFbLinkRequest(requestHelper, parentActivity, shareDialog) },
                { emptyErrorHandler(it) },
                false
            )
        }
    }
}

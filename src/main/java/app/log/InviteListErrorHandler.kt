/*
 * Hides the listener's loading layout and shows its data layout; the listener must be a
 * GiftInviteView or the cast throws.
 */
package app.log

import app.fblistener.FbInviteListListener
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.fbactivity.ui.GiftInviteView

internal suspend fun onInviteListError(listener: FbInviteListListener, throwable: Exception) {
    listener as GiftInviteView
    listener.mLoadingLayout.gone()
    listener.mShowDataLayout.visible()
}

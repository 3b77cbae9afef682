/*
 * Hides the listener's loading layout and shows its data layout; the listener must be a
 * GiftLikeView or the cast throws.
 */
package app.log

import app.fblistener.FbLikeListListener
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.fbactivity.ui.GiftLikeView

internal suspend fun onLikeListError(listener: FbLikeListListener, throwable: Exception) {
    listener as GiftLikeView
    listener.mLoadingLayout.gone()
    listener.mShowDataLayout.visible()
}

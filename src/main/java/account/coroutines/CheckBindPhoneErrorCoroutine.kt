/*
 * Drops the exception and only hides the loading view, showing no message.
 */
package account.coroutines

import app.events.CheckBindPhoneView

suspend fun CoreHolder.checkBindPhoneErrorCoroutine(
    e: Exception?,
    view: CheckBindPhoneView
) {
    view.loadingView.dismiss()
}

/*
 * Drops the exception and only hides the loading view, showing no message.
 */
package account.coroutines

import app.events.BindPhoneView

suspend fun CoreHolder.bindPhoneErrorCoroutine(e: Exception?, view: BindPhoneView) {
    view.loadingView.dismiss()
}

package account.coroutines

import app.events.EventCallback

// Notifies the callback when the phone code request fails
fun phoneCodeErrorHandler(callback: EventCallback, error: Exception) {
    // Only onCancel is called. The error is ignored, and onError never runs.
    callback.onCancel()
}

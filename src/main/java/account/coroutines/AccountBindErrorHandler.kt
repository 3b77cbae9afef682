package account.coroutines

import app.account.bind.EyouBindDialog
import app.events.EyouBindView

// Dismisses the bind dialog's loading view when the request fails
fun accountBindErrorHandler(view: EyouBindView, error: Exception) {
    (view as EyouBindDialog).loadingView.dismiss()
}

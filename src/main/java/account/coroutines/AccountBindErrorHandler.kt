package account.coroutines

import app.account.bind.EyouBindDialog
import app.events.AccountBindView

// Dismisses the bind dialog's loading view when the request fails
fun accountBindErrorHandler(view: AccountBindView, error: Exception) {
    (view as EyouBindDialog).loadingView.dismiss()
}

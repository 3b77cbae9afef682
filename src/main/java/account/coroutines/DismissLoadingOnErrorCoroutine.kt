package account.coroutines

import app.account.bind.AccountBindDialog
import app.events.AccountBindView2

/**
 * 去除AccountBind加载的协程
 */
suspend fun dismissLoadingOnErrorCoroutine(host: AccountBindView2, e: Exception) {
    (host as AccountBindDialog).loadingView.dismiss()
}

package account.coroutines

import app.account.bind.AccountBindDialog
import app.events.TouristBindView

/**
 * 去除AccountBind加载的协程
 */
suspend fun dismissLoadingOnErrorCoroutine(host: TouristBindView, e: Exception) {
    (host as AccountBindDialog).loadingView.dismiss()
}

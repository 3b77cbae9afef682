package account.coroutines

import app.account.bind.UpdatePwdByPhoneDialog
import app.events.UpdatePwdByPhoneView

/**
 * UpdatePwdByPhone错误去除等待的协程
 */
suspend fun dismissUpdatePwdOnErrorCoroutine(host: UpdatePwdByPhoneView, e: Exception) {
    (host as UpdatePwdByPhoneDialog).loadingView.dismiss()
}

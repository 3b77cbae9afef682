package account.session

import callbacks.Callback

/**
 * 邮箱注册获取sdkuid失败处理逻辑
 * @param callback 回调
 */
fun registerErrorHandler(callback: Callback): suspend (Exception) -> Unit = {
    callback.onFinish()
}

/*
 * Single-method callback that is handed a user id once the request succeeds.
 */
package login

/**
 * 客服登录的结果：注册得到新的 uid 后，用它去获取客服 token。
 */
interface OnRequestLoginListener {
    fun onSuccess(userId: String)
}

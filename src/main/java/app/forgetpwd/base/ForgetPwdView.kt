/*
 * A forgot-password request passes its error text to showError.
 */
package app.forgetpwd.base

/**
 * 忘记密码弹窗：显示请求的错误信息
 */
interface ForgetPwdView {
    fun showError(error: String)
}

/*
 * LoginDialogShowCallback implements onClose to show the login dialog again.
 */
package app.forgetpwd.base

/**
 * 忘记密码弹窗关闭时回调
 */
interface ForgetPwdResultListener {
    fun onClose()
}

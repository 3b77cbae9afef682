/*
 * Dismisses the dialog's loading view on any exception and otherwise ignores the exception.
 */
package app.forgetpwd

import app.forgetpwd2.ForgetPwdDialog
import app.forgetpwd.base.ForgetPwdView

class ForgetPwdErrorHandler(private val view: ForgetPwdView) {
    suspend operator fun invoke(e: Exception) {
        (view as ForgetPwdDialog).loadingView.dismiss()
    }
}

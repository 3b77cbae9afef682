package app.forgetpwd

import app.ralsadex.ForgetPwdModel

/**
 * Every call builds a new ForgetPwdModel. No instance is cached.
 */
class ForgetPwdModelFactory : () -> ForgetPwdModel {
    override fun invoke(): ForgetPwdModel {
        return ForgetPwdModel()
    }
}

package app.forgetpwd

import app.ralsadex.RalsaDexHolder

/**
 * Every call builds a new RalsaDexHolder. No instance is cached.
 */
class ForgetPwdModelFactory : () -> RalsaDexHolder {
    override fun invoke(): RalsaDexHolder {
        return RalsaDexHolder()
    }
}

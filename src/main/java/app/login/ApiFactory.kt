package app.login

import account.login.EyouLoginHelper

object ApiFactory {
    /**
     * This is a constructor reference, so each call of instance() creates a new EyouLoginHelper.
     */
    val instance: () -> EyouLoginHelper = ::EyouLoginHelper
}

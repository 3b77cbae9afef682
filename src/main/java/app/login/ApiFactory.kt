package app.login

object ApiFactory {
    /**
     * This is a constructor reference, so each call of instance() creates a new EyouLoginApi.
     */
    val instance: () -> EyouLoginApi = ::EyouLoginApi
}

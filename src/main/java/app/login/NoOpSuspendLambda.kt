package app.login

/**
 * 协程空实现
 */
suspend fun noOpSuspendLambda(exception: Exception) {
    // 什么都不做
}

package account.coroutines

// Ignores request failures
fun emptyErrorHandler(error: Exception) {
}

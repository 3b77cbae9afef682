package account.session

// 请求失败时不做处理
fun errorNoOpHandler(): suspend (Exception) -> Unit = {
}

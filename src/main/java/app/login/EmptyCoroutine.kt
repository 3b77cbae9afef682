/*
 * Holds a suspend handler that takes an exception and ignores it.
 */
package app.login

class EmptyCoroutine(){
    suspend fun run(error: Exception) {
    }
}

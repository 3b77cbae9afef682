/*
 * Success passes the uid, failure an error message.
 */
package com.zalbezo.gp.listener

interface OnLoginListener {
    fun onLoginSuccessful(uid: String)
    fun onLoginFailed(error: String)
}

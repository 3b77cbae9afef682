/*
 * Callback with separate no-argument methods for a successful and a failed outcome.
 */
package com.zalbezo.gp.listener

interface OnPermissionListener {
    fun onSuccess()
    fun onFail()
}

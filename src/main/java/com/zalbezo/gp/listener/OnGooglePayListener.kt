/*
 * Two bare outcomes, onSuccess and onFaile, with no details.
 */
package com.zalbezo.gp.listener

interface OnGooglePayListener {
    fun onSuccess()
    fun onFaile()
}

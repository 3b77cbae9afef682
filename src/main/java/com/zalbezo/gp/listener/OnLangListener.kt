/*
 * Signals completion only; there is no failure callback.
 */
package com.zalbezo.gp.listener

interface OnLangListener {
    fun onSuccess()
}

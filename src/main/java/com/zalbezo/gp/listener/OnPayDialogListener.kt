/*
 * Single-method callback the caller implements to receive a close event, with no arguments.
 */
package com.zalbezo.gp.listener

interface OnPayDialogListener {
    fun onclose()
}

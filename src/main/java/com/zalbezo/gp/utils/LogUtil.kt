/*
 * Debug logging under one fixed tag; a null message is logged as the text null.
 */
package com.zalbezo.gp.utils

import android.util.Log

object LogUtil {

    private const val TAG = "EYOU_SDK"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }
}

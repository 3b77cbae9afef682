/*
 * True only when an active network exists and reports connected; with no active network, info is
 * null and the result is false.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {

    @JvmStatic
    fun isNetWorkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}

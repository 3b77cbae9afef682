/*
 * Reads a manifest meta-data value as text. Numbers and booleans come back through toString, and a
 * missing bundle or key gives null.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.content.pm.PackageManager

object SystemUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data 值。
     */
    @JvmStatic
    fun getMetaData(context: Context, key: String): String? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

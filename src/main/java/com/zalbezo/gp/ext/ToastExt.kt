/*
 * Short and long toast helpers, written as Context extensions plus plain functions for Java
 * callers.
 */
package com.zalbezo.gp.ext

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.toastShort(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.toastShort(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun Context.toastLong(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

/**
 * Without JvmName, this would compile to the same static toastShort(Context, String) as the
 * extension above, and the two would clash.
 */
@JvmName("toastShortOf")
fun toastShort(context: Context, msg: String) = context.toastShort(msg)

@JvmName("toastShortOf")
fun toastShort(context: Context, @StringRes resId: Int) = context.toastShort(resId)

@JvmName("toastLongOf")
fun toastLong(context: Context, msg: String) = context.toastLong(msg)

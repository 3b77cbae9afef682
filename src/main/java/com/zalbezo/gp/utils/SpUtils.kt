/*
 * Typed access to one private SharedPreferences file. The runtime type of the default chooses the
 * getter, so callers must pass a default of the stored type. The floating-window position and side
 * are kept through it.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SDK 本地存储：按默认值的类型读写 SharedPreferences。
 */
object SpUtils {

    private const val FILE_NAME = "eyou_sdk_sp"

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> getSpValue(context: Context, key: String, default: T): T {
        val sp = sp(context)
        // A null or String default falls to getString. Reading, say, an Int key with a Long
        // default makes SharedPreferences throw ClassCastException.
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, default as String?)
        } as T
    }

    fun putSpValue(context: Context, key: String, value: Any) {
        val editor = sp(context).edit()
        // Any other type is stored as its toString text, so a Double 1.5 becomes "1.5" and must be
        // read back with a String default.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk later, but reads see the new value at once.
        editor.apply()
    }

    fun getFloatX(context: Context): Float = getSpValue(context, "float_x", 0f)

    fun getFloatY(context: Context): Float = getSpValue(context, "float_y", 0f)

    fun setFloatX(context: Context, x: Float) = putSpValue(context, "float_x", x)

    fun setFloatY(context: Context, y: Float) = putSpValue(context, "float_y", y)

    fun isDisplayRight(context: Context): Boolean = getSpValue(context, "is_right", false)

    fun setDisplayRight(context: Context, isRight: Boolean) = putSpValue(context, "is_right", isRight)
}

/*
 * Stores a per-View last-click time in a WeakHashMap, so an entry goes away once its View is
 * collected. It exposes the value as an extension property and as Java-friendly accessors. A View
 * never set reads 0.
 */
package com.zalbezo.gp.utils

import android.view.View
import java.util.WeakHashMap

private val clickTimes = WeakHashMap<View, Long>()

/**
 * 记录在 View 上的最近一次有效点击时间，用于 800ms 防重复点击。
 */
var View.lastClickTime: Long
    get() = clickTimes[this] ?: 0L
    set(value) {
        clickTimes[this] = value
    }

/**
 * Each JvmName keeps these accessors from clashing on the JVM with the property's own getter and
 * setter.
 */
@JvmName("getLastClickTimeOf")
fun View.getLastClickTime(): Long = lastClickTime

@JvmName("setLastClickTimeOf")
fun View.setLastClickTime(time: Long) {
    lastClickTime = time
}

@JvmName("lastClickTimeOf")
fun getLastClickTime(view: View): Long = view.lastClickTime

@JvmName("updateLastClickTime")
fun setLastClickTime(view: View, time: Long) {
    view.lastClickTime = time
}

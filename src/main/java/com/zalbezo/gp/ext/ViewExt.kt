/*
 * Visibility helpers; the JvmName wrappers avoid a clash with the extensions' identical static
 * signatures.
 */
package com.zalbezo.gp.ext

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("goneOf")
fun gone(view: View) = view.gone()

@JvmName("visibleOf")
fun visible(view: View) = view.visible()

/*
 * A ViewPager that never intercepts or handles touches, so swiping cannot change pages and only
 * setting currentItem in code does.
 */
package com.zalbezo.gp.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 不能滑动的 ViewPager：只由标签点击切页（currentItem）。
 */
class NoScrollVP @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * Returning false lets touches pass through to the page content.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}

/*
 * One click throttle shared by all callers; every call, fast or not, moves the timestamp.
 */
package com.zalbezo.gp.utils

object ButtonUtil {

    private const val MIN_CLICK_DELAY_TIME = 800L

    private var lastClickTime = 0L

    /**
     * 距上次调用不足 800ms 时返回 true。
     */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        // Calls at 1000 and 1500 ms differ by 500, which is in 0..799, so true. A negative gap
        // gives false.
        val fast = now - lastClickTime in 0 until MIN_CLICK_DELAY_TIME
        lastClickTime = now
        return fast
    }
}

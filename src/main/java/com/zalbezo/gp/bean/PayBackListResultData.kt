/*
 * By default, list is an empty PayBackList holding zero items and a null limitTime.
 */
package com.zalbezo.gp.bean

data class PayBackListResultData(
    val status: String? = null,
    val code: String? = null,
    val message: String? = null,
    val list: PayBackList = PayBackList()
)

/**
 * limitTime：可补发的时限（小时）。
 */
data class PayBackList(val data: List<PayBackListResultItem> = emptyList(), val limitTime: String? = null)

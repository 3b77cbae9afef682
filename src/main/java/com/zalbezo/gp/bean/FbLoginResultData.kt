/*
 * Facebook login reply; eyou_is_bound is a string flag, not a Boolean.
 */
package com.zalbezo.gp.bean

data class FbLoginResultData(
    val status: String? = null,
    val eyou_is_bound: String? = null,
    val uid: String? = null,
    val msg: String? = null
)

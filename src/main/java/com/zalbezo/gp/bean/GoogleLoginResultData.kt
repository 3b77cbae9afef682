/*
 * Google login reply with the same fields as FbLoginResultData: status, eyou_is_bound, uid and
 * msg.
 */
package com.zalbezo.gp.bean

data class GoogleLoginResultData(
    val status: String? = null,
    val eyou_is_bound: String? = null,
    val uid: String? = null,
    val msg: String? = null
)

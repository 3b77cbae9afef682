/*
 * Registration reply with status, code, uid and msg, all nullable strings.
 */
package com.zalbezo.gp.bean

data class EyouRegResultData(
    val status: String? = null,
    val code: String? = null,
    val uid: String? = null,
    val msg: String? = null
)

/*
 * Password reset reply: status, code and msg, each null by default.
 */
package com.zalbezo.gp.bean

data class ForgetPwdResultData(
    val status: String? = null,
    val code: String? = null,
    val msg: String? = null
)

/*
 * Phone check reply: status, code and info, each null by default.
 */
package com.zalbezo.gp.bean

data class CheckPhoneResultData(
    val status: String? = null,
    val code: String? = null,
    val info: String? = null
)

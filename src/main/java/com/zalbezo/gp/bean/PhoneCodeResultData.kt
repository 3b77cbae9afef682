/*
 * Phone code reply: status, token and info, each null by default.
 */
package com.zalbezo.gp.bean

data class PhoneCodeResultData(
    val status: String? = null,
    val token: String? = null,
    val info: String? = null
)

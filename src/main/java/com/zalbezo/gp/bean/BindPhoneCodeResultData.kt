/*
 * Status and info text, both null when absent.
 */
package com.zalbezo.gp.bean

data class BindPhoneCodeResultData(
    val status: String? = null,
    val info: String? = null
)

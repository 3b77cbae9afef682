/*
 * Login reply with both sdkuid and uid alongside status, code and msg.
 */
package com.zalbezo.gp.bean

data class EyouLoginResultData(
    val status: String? = null,
    val code: String? = null,
    val sdkuid: String? = null,
    val uid: String? = null,
    val msg: String? = null
)

/*
 * Status, code and token strings, each defaulting to null.
 */
package com.zalbezo.gp.bean

data class CustomerTokenData(
    val status: String? = null,
    val code: String? = null,
    val token: String? = null
)

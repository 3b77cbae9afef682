/*
 * Reply with status and info strings, both null when absent.
 */
package com.zalbezo.gp.bean

data class TouristBindResultData(
    val status: String? = null,
    val info: String? = null
)

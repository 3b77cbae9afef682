/*
 * Share reply; isend is a string flag, and sharelink and sharepic carry the share content.
 */
package com.zalbezo.gp.bean

data class FBShareResultData(
    val status: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val shareExplain: String? = null,
    val sharelink: String? = null,
    val isend: String? = null,
    val sharepic: String? = null
)

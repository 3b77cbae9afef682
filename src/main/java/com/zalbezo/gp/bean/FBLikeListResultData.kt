/*
 * Like task reply: likelink and explain text plus a nullable list of FBLikeItem.
 */
package com.zalbezo.gp.bean

data class FBLikeListResultData(
    val status: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val explain: String? = null,
    val likelink: String? = null,
    val data: List<FBLikeItem>? = null
)
